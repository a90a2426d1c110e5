// Stand-in for Minecraft's Font: the stand-in screen keeps text, not glyphs.
package net.minecraft.client.gui;

public class Font {
}
