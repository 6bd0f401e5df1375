/*
 * Hooks into Mod Menu so its config button opens the chat macro screen, backed by the client's
 * macro manager.
 */
package com.dordaza.chatmacro.modmenu;

import com.dordaza.chatmacro.ChatMacroClient;
import com.dordaza.chatmacro.gui.ChatMacroScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ChatMacroModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Runs on each config request, so every opening builds a fresh screen that returns to the
        // given parent.
        return parent -> new ChatMacroScreen(parent, ChatMacroClient.getMacroManager());
    }
}
