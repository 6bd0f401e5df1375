/*
 * Tests the macro editor that /chatmacro opens, by driving the game that Main.start builds with
 * clicks, ticks and xdotool key events from GameTest. Each test loads some macros, opens the
 * editor over a plain chat screen or over Mod Menu's screen, and acts on it. It then checks the
 * button labels, the text in the rendered frame, or the config file. Saving is checked by
 * rereading the file rather than the mod's in-memory list, so each edit must already be on disk.
 */
package com.dordaza.chatmacro;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dordaza.chatmacro.gui.ChatMacroScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class EditorTest extends GameTest {
    /**
     * Shows the chat screen before running /chatmacro so the editor has a parent to return to;
     * tests compare mc.gui.screen() with chat by identity.
     */
    void open(String... macros) throws Exception {
        start(macros);
        mc.gui.setScreen(chat);
        Main.chat(mc, "/chatmacro");
    }

    @Test
    void chatmacroOpensTheEditorOverTheShownScreenAndDoneOrEscapeSaveAndReturnToIt() throws Exception {
        open();
        click("Done");
        assertSame(chat, mc.gui.screen());
        assertTrue(Files.exists(config()));
        // Reopens the editor and deletes the file, so the Escape path must write it anew rather
        // than leave the file that Done wrote.
        Main.chat(mc, "/chatmacro");
        Files.delete(config());
        tap("Escape", GLFW_KEY_ESCAPE);
        assertSame(chat, mc.gui.screen());
        assertTrue(Files.exists(config()));
    }

    @Test
    void showsTheTitleHeadersARowPerMacroTheHintAndTheButtons() throws Exception {
        open(macro("CTRL", GLFW_KEY_A, "hi"));
        String frame = Main.frame(mc);
        // Positions follow the 854x480 window, so the title is centered at 427, half its width.
        for (String part : List.of("centered 427,18 Chat Macro", "131,49 Modifier", "241,49 Key", "331,49 Command", "box [hi]",
                "Press ESC, Backspace, or Delete while selecting a key to clear it.")) {
            assertTrue(frame.contains(part), frame);
        }
        assertEquals(List.of("Mod: Ctrl", "A", "Delete", "Add Macro", "Done"), buttons());
    }

    @Test
    void addMacroAppendsAnEmptyUnboundMacroAndKeepsTheParent() throws Exception {
        open(macro("CTRL", GLFW_KEY_A, "hi"));
        click("Add Macro");
        // There is the loaded macro plus the new one. Each row has three buttons (modifier, key,
        // Delete), so two rows plus Add Macro and Done make 2*3+2 = 8.
        assertEquals("[CTRL 65 hi, NONE -1 ]", saved());
        assertEquals(8, buttons().size());
        click("Done");
        assertSame(chat, mc.gui.screen());
    }

    @Test
    void deleteRemovesThatRowsMacro() throws Exception {
        open(macro("NONE", 65, "a"), macro("NONE", 66, "b"));
        // click takes the first widget with that label, so this deletes the first row's macro, a,
        // and leaves b.
        click("Delete");
        assertEquals("[NONE 66 b]", saved());
        assertEquals(List.of("Mod: None", "B", "Delete", "Add Macro", "Done"), buttons());
    }

    @Test
    void theModifierButtonCyclesAndSaves() throws Exception {
        open();
        // Each step pairs the label clicked with the modifier saved next: None to CTRL, Ctrl to
        // ALT, Alt to SHIFT, Shift back to NONE. The missing file loads two unbound macros, so the
        // second stays NONE -1.
        for (String[] step : new String[][] {{"None", "CTRL"}, {"Ctrl", "ALT"}, {"Alt", "SHIFT"}, {"Shift", "NONE"}}) {
            click("Mod: " + step[0]);
            assertEquals("[" + step[1] + " -1 , NONE -1 ]", saved());
        }
        assertEquals("Mod: None", buttons().get(0));
    }

    @Test
    void theKeyButtonBindsTheNextKeyAndEscapeClearsItWithoutClosing() throws Exception {
        open();
        click("Select Keybind");
        // A lone Shift must not bind, so the key button keeps waiting.
        tap("shift", GLFW_KEY_LEFT_SHIFT);
        assertEquals("Press a key...", buttons().get(1));
        tap("a", GLFW_KEY_A);
        assertEquals("A", buttons().get(1));
        assertEquals("[NONE 65 , NONE -1 ]", saved());
        // Escape while selecting clears the key to -1, and the test expects the editor to stay
        // open even though the base Screen closes on Escape.
        click("A");
        tap("Escape", GLFW_KEY_ESCAPE);
        assertEquals("Select Keybind", buttons().get(1));
        assertEquals("[NONE -1 , NONE -1 ]", saved());
        assertInstanceOf(ChatMacroScreen.class, mc.gui.screen());
    }

    @Test
    void keysAreNamedFromTheLayoutOrByName() throws Exception {
        open(macro("NONE", 65, ""), macro("NONE", 32, ""), macro("NONE", 294, ""), macro("NONE", 268, ""));
        // Each row has three buttons, so the key labels sit at indices 1, 4, 7 and 10. The last
        // code has no name, so the label falls back to Key plus its number.
        assertEquals(List.of("A", "Space", "F5", "Key 268"), List.of(buttons().get(1), buttons().get(4), buttons().get(7), buttons().get(10)));
    }

    @Test
    void theScreensTickBindsAHeldKeyButNotCtrlAltOrShift() throws Exception {
        open();
        // The modifiers are held before the key is selected, so only the tick can see them, and it
        // must not bind any of them. F5 is then held before the click, so only the tick can bind
        // it.
        key(true, "ctrl+alt+shift", GLFW_KEY_LEFT_SHIFT);
        click("Select Keybind");
        tick();
        assertEquals("Press a key...", buttons().get(1));
        tap("Escape", GLFW_KEY_ESCAPE);
        key(true, "F5", GLFW_KEY_F5);
        click("Select Keybind");
        tick();
        assertEquals("[NONE 294 , NONE -1 ]", saved());
        // Releases every key still held so none stays down for later tests; the wait is on F5's
        // release.
        key(false, "ctrl+alt+shift+F5", GLFW_KEY_F5);
    }

    @Test
    void theFirstBoxHasFocusAndTypingEditsAndSavesItsMacro() throws Exception {
        open();
        assertTrue(Main.frame(mc).contains("box [] suggestion [Type chat text or /command] at 327,80 310x20 focused"));
        // The typed characters arrive only while waitFor polls GLFW events, and it keeps polling
        // until the file holds the text.
        new ProcessBuilder("xdotool", "type", "hi").start().waitFor();
        waitFor(() -> saved().equals("[NONE -1 hi, NONE -1 ]"));
    }

    @Test
    void modMenusFactoryOpensTheEditorOverModMenusScreen() throws Exception {
        start();
        // The test expects modmenu to show Mod Menu's screen with the editor over it, and Done to
        // return to that screen, titled Mods.
        Main.chat(mc, "modmenu");
        assertInstanceOf(ChatMacroScreen.class, mc.gui.screen());
        click("Done");
        assertEquals("Mods", mc.gui.screen().getTitle().getString());
    }
}
