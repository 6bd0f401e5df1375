/*
 * Tests when bound macros send. Each test writes macros, presses keys with explicit ticks, and
 * reads what the player's connection recorded, as chat: or command: lines. A macro starting with a
 * slash is expected as a command without the slash.
 */
package com.dordaza.chatmacro;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.Test;

class SendingTest extends GameTest {
    @Test
    void aBoundMacroSendsChatOrACommandOncePerPressWhileAScreenIsOpen() throws Exception {
        start(macro("NONE", GLFW_KEY_A, "hello"), macro("NONE", GLFW_KEY_B, "/time set day"));
        // A chat screen is shown, so sending must work with a screen open; two presses of a give
        // two messages.
        mc.gui.setScreen(chat);
        press("a", GLFW_KEY_A);
        press("a", GLFW_KEY_A);
        press("b", GLFW_KEY_B);
        assertEquals(List.of("chat: hello", "chat: hello", "command: time set day"), sent());
    }

    @Test
    void aJustBoundKeySendsOnlyAfterItIsReleasedAndPressedAgain() throws Exception {
        start(macro("NONE", -1, "hi"));
        Main.chat(mc, "/chatmacro");
        click("Select Keybind");
        // A is held while it is being bound. Nothing may be sent on those ticks or on the tick
        // after release; only the next full press sends.
        key(true, "a", GLFW_KEY_A);
        tick();
        tick();
        assertEquals(List.of(), sent());
        key(false, "a", GLFW_KEY_A);
        tick();
        press("a", GLFW_KEY_A);
        assertEquals(List.of("chat: hi"), sent());
    }

    @Test
    void theModifierMustMatchExactly() throws Exception {
        start(macro("SHIFT", GLFW_KEY_A, "shifted"), macro("NONE", GLFW_KEY_B, "plain"));
        // Extra modifiers block a match: Ctrl+Shift+A misses SHIFT A, and Alt+B misses NONE B.
        press("ctrl+shift+a", GLFW_KEY_A);
        press("alt+b", GLFW_KEY_B);
        assertEquals(List.of(), sent());
        press("shift+a", GLFW_KEY_A);
        press("b", GLFW_KEY_B);
        assertEquals(List.of("chat: shifted", "chat: plain"), sent());
    }

    @Test
    void ofTwoMacrosOnOneComboOnlyTheFirstSends() throws Exception {
        start(macro("CTRL", GLFW_KEY_A, "first"), macro("CTRL", GLFW_KEY_A, "second"));
        press("ctrl+a", GLFW_KEY_A);
        assertEquals(List.of("chat: first"), sent());
    }

    @Test
    void emptyTextSendsNothingAndALoneSlashSendsAnEmptyCommand() throws Exception {
        start(macro("NONE", GLFW_KEY_A, ""), macro("NONE", GLFW_KEY_B, "/"));
        press("a", GLFW_KEY_A);
        press("b", GLFW_KEY_B);
        // The empty macro sends nothing, and "/" sends a command with empty text.
        assertEquals(List.of("command: "), sent());
    }

    @Test
    void withNoPlayerNothingIsSent() throws Exception {
        start(macro("NONE", GLFW_KEY_A, "hi"));
        // Keeps the connection before clearing the player, since sent() reaches it through
        // mc.player.
        ClientPacketListener connection = mc.player.connection;
        mc.player = null;
        press("a", GLFW_KEY_A);
        assertEquals(List.of(), connection.sent);
    }
}
