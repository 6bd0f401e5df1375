// Stand-in for the game's font: the plain renderer stand-in measures and draws no glyphs.
package net.minecraft.client.gui;

public class Font {
}
