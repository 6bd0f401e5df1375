// Stand-in for the game's key event: the GLFW key code pressed.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
