// Stand-in for Minecraft's client: this client's player and level, the client tick and the HUD.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public LocalPlayer player;
	public Level level;
	public final Font font = new Font();

	public static Minecraft getInstance() { return INSTANCE; }
	public void execute(Runnable task) { task.run(); }

	// Moves this client's player by its delta movement (no gravity or collisions), then END_CLIENT_TICK
	public void tick() {
		if (player != null) {
			Vec3 move = player.getDeltaMovement();
			player.setPos(player.getX() + move.x, player.getY() + move.y, player.getZ() + move.z);
			player.setDeltaMovement(0, 0, 0);
		}
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
	}

	// Draws the HUD elements in order and returns the text on screen
	public java.util.List<String> extractHud() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		// A null DeltaTracker is passed here; the real HUD passes one.
		HudElementRegistry.ELEMENTS.values().forEach(element -> element.extractRenderState(graphics, null));
		return graphics.texts;
	}

	// Third-person rendering: a player's render state from its position, posed by the model
	public HumanoidModel<HumanoidRenderState> renderPlayer(Entity player) {
		HumanoidRenderState state = new HumanoidRenderState();
		state.x = player.getX();
		state.y = player.getY();
		state.z = player.getZ();
		HumanoidModel<HumanoidRenderState> model = new HumanoidModel<>();
		model.setupAnim(state);
		return model;
	}
}
