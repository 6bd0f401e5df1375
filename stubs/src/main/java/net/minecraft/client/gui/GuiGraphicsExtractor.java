// Stand-in for the renderer: keeps the text drawn, a line each (none when the ARGB color's alpha is 0), so the host can show it; shapes are not kept.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) drawn.add("text " + x + "," + y + " " + text.getString());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) drawn.add("centered " + x + "," + y + " " + text.getString());
    }
}
