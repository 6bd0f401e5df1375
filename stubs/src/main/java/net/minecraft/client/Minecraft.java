// Stand-in for the game's client: its window, shown screen, font and player.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    public LocalPlayer player;
    private final Window window;

    /**
     * Unlike the game, this takes its window and a player ready-made.
     */
    public Minecraft(Window window, LocalPlayer player) {
        this.window = window;
        this.player = player;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }
}
