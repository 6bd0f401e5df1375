/*
 * Fires macros by polling raw GLFW key state on every client tick instead of reacting to key
 * events, so a macro also fires while a screen is open, as long as a player exists. Each binding
 * is identified by a "MODIFIER:keyCode" string. activeCombos makes a held combo send only once
 * until it is released. suppressedCombos is filled by the editor after a key is bound and swallows
 * the press still held from binding. The macro list is the same instance the editor changes, and
 * save writes it through ConfigManager.
 */
package com.dordaza.chatmacro.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.lwjgl.glfw.GLFW;

public class MacroManager {
    private final ConfigManager config;
    private final List<Macro> macros = new ArrayList<>();
    private final Set<String> activeCombos = new HashSet<>();
    private final Set<String> suppressedCombos = new HashSet<>();

    public MacroManager(ConfigManager config) {
        this.config = config;
    }

    public List<Macro> getMacros() {
        // Returns the live list, not a copy, so edits by callers change what tick and save see.
        return macros;
    }

    public void load() {
        macros.clear();
        macros.addAll(config.loadOrDefault());
    }

    public void save() {
        config.save(macros);
    }

    public void suppressNextActivation(Modifier modifier, int keyCode) {
        // An unbound key (-1) has nothing to suppress.
        if (keyCode != -1) {
            suppressedCombos.add(comboKey(modifier, keyCode));
        }
    }

    public void tick(Minecraft client) {
        if (client == null || client.player == null) return;
        long handle = client.getWindow().handle();
        boolean ctrl = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        boolean alt = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
        boolean shift = GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;

        for (Macro m : macros) {
            if (m.keyCode == -1) continue;
            boolean base = GLFW.glfwGetKey(handle, m.keyCode) == GLFW.GLFW_PRESS;
            boolean mod = false;
            if (m.modifier == Modifier.NONE) {
                // Modifiers must match exactly: NONE needs all three released, and a CTRL macro
                // does not fire while Shift is also held. For example, with Ctrl held, a NONE
                // macro on K stays quiet.
                mod = !ctrl && !alt && !shift;
            } else if (m.modifier == Modifier.CTRL) {
                mod = ctrl && !alt && !shift;
            } else if (m.modifier == Modifier.ALT) {
                mod = alt && !ctrl && !shift;
            } else if (m.modifier == Modifier.SHIFT) {
                mod = shift && !ctrl && !alt;
            }
            // Two macros with the same modifier and key share one combo string, so only the first
            // in list order sends. It adds the string to activeCombos, and the second then sees it
            // as active and skips.
            String key = comboKey(m.modifier, m.keyCode);
            boolean pressed = base && mod;
            if (pressed) {
                // The combo is also marked active, so after a suppressed press nothing sends until
                // the combo is released and pressed again.
                if (suppressedCombos.contains(key)) {
                    activeCombos.add(key);
                    continue;
                }
                if (!activeCombos.contains(key)) {
                    send(client, m.command);
                    activeCombos.add(key);
                }
            } else {
                // Releasing the combo clears both states, so a suppression covers only the one
                // press.
                activeCombos.remove(key);
                suppressedCombos.remove(key);
            }
        }
    }

    private String comboKey(Modifier modifier, int keyCode) {
        return modifier + ":" + keyCode;
    }

    private void send(Minecraft client, String message) {
        if (message == null || message.isEmpty()) return;
        ClientPacketListener connection = client.player.connection;
        if (connection == null) return;
        // The leading slash is stripped before sendCommand; for example, "/home" goes out as the
        // command "home".
        if (message.startsWith("/")) {
            connection.sendCommand(message.substring(1));
        } else {
            connection.sendChat(message);
        }
    }
}
