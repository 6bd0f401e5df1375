// Stand-in for the game's window: a real GLFW window with no client API, at GUI scale 1.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class Window {
    public final int width = 854;
    public final int height = 480;
    private final long handle;

    public Window(String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: is there a display?");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        handle = GLFW.glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW cannot open a window");
    }

    public long handle() {
        return handle;
    }
}
