/*
 * Base for the game tests: it starts the game in a JUnit temporary folder with a chosen config
 * file, then drives it with xdotool keys, direct ticks and clicks on the shown screen. The key
 * helpers block until GLFW reports the new key state, so each step's input is seen before the next
 * assertion. saved() rereads the config file, while macros() reads the running mod's list, so
 * tests can tell what was written apart from what is held.
 */
package com.dordaza.chatmacro;

import static org.junit.jupiter.api.Assertions.*;

import com.dordaza.chatmacro.core.ConfigManager;
import com.dordaza.chatmacro.core.Macro;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Starts the mod as the launcher does, in a temporary game folder, and drives it with real keys. */
abstract class GameTest {
    @TempDir
    Path dir;
    Minecraft mc;
    /**
     * An empty anonymous screen that plays the chat screen; tests match the shown screen against
     * it by identity.
     */
    Screen chat = new Screen(Component.literal("Chat")) {};

    /** Starts the game and the mod with these macros in chatmacro.json ("null": a file holding null; none: no file). */
    void start(String... macros) throws Exception {
        // A second start in the same test reuses dir, so with no arguments the file from an
        // earlier start stays in place.
        if (macros.length > 0) {
            Files.createDirectories(config().getParent());
            // Only the first argument is checked for null; start("{") writes [{], which is invalid
            // JSON.
            Files.writeString(config(), macros[0].equals("null") ? "null" : "[" + String.join(",", macros) + "]");
        }
        mc = Main.start(dir);
    }

    static String macro(String modifier, int key, String command) {
        // The command goes in unescaped, so it must hold no quotes or backslashes. For example,
        // macro("CTRL", 65, "hi") gives {"modifier":"CTRL","keyCode":65,"command":"hi"}.
        return "{\"modifier\":\"" + modifier + "\",\"keyCode\":" + key + ",\"command\":" + (command == null ? null : "\"" + command + "\"") + "}";
    }

    Path config() {
        return dir.resolve("config/chatmacro.json");
    }

    List<String> sent() {
        return mc.player.connection.sent;
    }

    static String describe(List<Macro> macros) {
        // Joins modifier, key code and command with spaces, so two unbound empty macros read [NONE
        // -1 , NONE -1 ].
        return macros.stream().map(m -> m.modifier + " " + m.keyCode + " " + m.command).toList().toString();
    }

    String macros() {
        return describe(ChatMacroClient.getMacroManager().getMacros());
    }

    String saved() {
        // Builds a new ConfigManager and reads the file on every call, so the result is what was
        // last written.
        return describe(new ConfigManager(config().getParent()).loadOrDefault());
    }

    void tick() {
        Main.tick(mc);
    }

    /** Holds or releases the keys and waits until GLFW sees glfwKey so. */
    void key(boolean down, String keys, int glfwKey) throws Exception {
        new ProcessBuilder("xdotool", down ? "keydown" : "keyup", keys).start().waitFor();
        waitFor(() -> GLFW.glfwGetKey(mc.getWindow().handle(), glfwKey) == (down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE));
    }

    void tap(String keys, int glfwKey) throws Exception {
        key(true, keys, glfwKey);
        key(false, keys, glfwKey);
    }

    /**
     * Ticks twice while the key is held and once after release, so the once-per-press sending can
     * be checked across several ticks.
     */
    void press(String keys, int glfwKey) throws Exception {
        key(true, keys, glfwKey);
        tick();
        tick();
        key(false, keys, glfwKey);
        tick();
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 5 ms and fails after 5 seconds; glfwPollEvents must run inside the loop, or
        // the window never sees the xdotool input.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for the window");
            GLFW.glfwPollEvents();
        }
    }

    List<String> buttons() {
        // Keeps only Button labels, in the order the screen added them; text boxes are left out.
        return mc.gui.screen().children().stream().filter(w -> w instanceof Button).map(w -> w.getMessage().getString()).toList();
    }

    void click(String label) {
        AbstractWidget widget = mc.gui.screen().children().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // Clicks one pixel inside the top-left corner, which hits only if the widget is at least 2
        // wide and 2 high and no earlier widget overlaps that point. orElseThrow fails the test
        // when no widget has the label.
        mc.gui.screen().mouseClicked(widget.getX() + 1, widget.y + 1);
    }
}
