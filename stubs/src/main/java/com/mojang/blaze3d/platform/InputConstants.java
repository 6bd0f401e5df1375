// Stand-in for the game's key constants, which are GLFW's key codes.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_C = GLFW.GLFW_KEY_C;
}
