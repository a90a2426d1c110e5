/*
 * Draws one centred line from HelpingHandClient's static state on each HUD pass: being pulled
 * outranks having a target, and with neither it reports no one in range.
 */
package net.pelvimex.helpinghand;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.player.Player;

/**
 * Reach guidance drawn where the hidden crosshair was, only while reaching.
 */
public class HelpingHandHud implements HudElement {
	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		if (!HelpingHandClient.reaching) return;
		Minecraft mc = Minecraft.getInstance();
		Player target = HelpingHandClient.target;
		String text;
		if (HelpingHandClient.isBeingPulled()) {
			text = "Being pulled up";
		} else if (target != null) {
			// The square root of the squared distance to this client's player, to one decimal: a
			// helper 2 blocks straight above gives 4.0, shown as "Helper (2.0 blocks)".
			text = String.format("%s (%.1f blocks)", target.getName().getString(),
				Math.sqrt(target.distanceToSqr(mc.player)));
		} else {
			text = "No one in range";
		}
		graphics.centeredText(mc.font, text, graphics.guiWidth() / 2, graphics.guiHeight() / 2, 0xFFFFFFFF);
	}
}
