/*
 * Tests what the mod does at start: it loads the config, falls back when the file is missing or
 * bad, rewrites the file on edits, and registers its key mapping and tick handler. Some tests call
 * start more than once over the same folder.
 */
package com.dordaza.chatmacro;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.dordaza.chatmacro.gui.ChatMacroScreen;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void startLoadsTheConfigAndRegistersTheKeyAndTheTickHandler() throws Exception {
        start(macro("CTRL", GLFW_KEY_A, "hi"));
        assertEquals("[CTRL 65 hi]", macros());
        KeyMapping key = KeyMapping.ALL.get(0);
        assertEquals(List.of("key.chatmacro.open_screen", GLFW_KEY_C, KeyMapping.Category.MISC), List.of(key.name, key.key, key.category));
        // Exactly one end-of-tick listener is expected.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
    }

    @Test
    void aMissingFileOrOneHoldingNullOrBadJsonGivesTwoEmptyUnboundMacros() throws Exception {
        start();
        assertEquals("[NONE -1 , NONE -1 ]", macros());
        start("null");
        assertEquals("[NONE -1 , NONE -1 ]", macros());
        // [{] is invalid JSON, so this hits the bad-JSON fallback.
        start("{");
        assertEquals("[NONE -1 , NONE -1 ]", macros());
    }

    @Test
    void everyEditRewritesThePrettyFileAndTheNextStartLoadsItBack() throws Exception {
        start(macro("NONE", GLFW_KEY_A, null));
        Main.chat(mc, "/chatmacro");
        click("Mod: None");
        // The click alone rewrites the file, pretty-printed with two-space indents, and the null
        // command stays null.
        assertEquals("[\n  {\n    \"modifier\": \"CTRL\",\n    \"keyCode\": 65,\n    \"command\": null\n  }\n]", Files.readString(config()));
        // With no macros, start keeps the edited file, so the reload reads it back.
        start();
        assertEquals("[CTRL 65 null]", macros());
    }

    @Test
    void theKeyOpensTheEditorOnlyWithNoScreenShownAndDrainsEveryClick() throws Exception {
        start();
        tap("c", GLFW_KEY_C);
        tap("c", GLFW_KEY_C);
        // The two taps queue clicks while no screen is shown. The tick with chat shown must use up
        // all of them without opening the editor, since the later tick with no screen opens
        // nothing.
        mc.gui.setScreen(chat);
        tick();
        assertSame(chat, mc.gui.screen());
        mc.gui.setScreen(null);
        tick();
        assertNull(mc.gui.screen());
        press("c", GLFW_KEY_C);
        assertInstanceOf(ChatMacroScreen.class, mc.gui.screen());
    }
}
