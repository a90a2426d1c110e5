// Stand-in for Minecraft's GuiGraphicsExtractor: a 427x240 screen that keeps the text drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
	public final List<String> texts = new ArrayList<>();

	public int guiWidth() { return 427; }
	public int guiHeight() { return 240; }
	/**
	 * Only the text is kept; font, position and colour are ignored.
	 */
	public void centeredText(Font font, String text, int x, int y, int color) { texts.add(text); }
}
