/*
 * Client entry point that loads the stored macros once at startup and opens a macro editor screen
 * from a key mapping (default C) or from a client-side /chatmacro command. At the end of each
 * client tick, it first handles any queued presses of that key and then lets the shared
 * MacroManager poll the keyboard and fire macros. The static manager is set and loaded before any
 * callback is registered, so the tick and command handlers never see an empty or unloaded
 * instance.
 */
package com.dordaza.chatmacro;

import com.mojang.blaze3d.platform.InputConstants;
import com.dordaza.chatmacro.core.ConfigManager;
import com.dordaza.chatmacro.core.MacroManager;
import com.dordaza.chatmacro.gui.ChatMacroScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class ChatMacroClient implements ClientModInitializer {
    private static MacroManager macroManager;
    private static KeyMapping openScreenKey;

    public static MacroManager getMacroManager() {
        return macroManager;
    }

    private static void openScreen(Minecraft mc) {
        // The current screen is passed as the parent, so Done and close return to it.
        mc.gui.setScreen(new ChatMacroScreen(mc.gui.screen(), macroManager));
    }

    @Override
    public void onInitializeClient() {
        ConfigManager config = new ConfigManager(FabricLoader.getInstance().getConfigDir());
        macroManager = new MacroManager(config);
        macroManager.load();

        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.chatmacro.open_screen",
                InputConstants.KEY_C,
                KeyMapping.Category.MISC
        ));

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommands.literal("chatmacro")
                        .executes(ctx -> {
                            openScreen(Minecraft.getInstance());
                            // Returning 1 reports success to Brigadier.
                            return 1;
                        })));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop consumes every click queued within one tick. A click opens the editor only
            // when no other screen is showing, so presses made while chatting or in a menu are
            // dropped.
            while (openScreenKey.consumeClick()) {
                if (client.gui.screen() == null) {
                    openScreen(client);
                }
            }
            macroManager.tick(client);
        });
    }
}
