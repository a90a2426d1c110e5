package net.pelvimex.helpinghand;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/**
 * Helping Hand — client logic (key detection + target acquisition + HUD).
 * This side only tells the server that the player is reaching, and finds the
 * nearest player in range for the HUD. The server decides who gets pulled up
 * where.
 *
 * The server may also pull you (PullPayload) toward the helper, and
 * PosePayload passes the reach/hang arm poses of players to HelpingHandPoses.
 */
public class HelpingHandClient implements ClientModInitializer {
	/**
	 * Shared with the server so the HUD target range matches the pairing range.
	 */
	public static final double REACH_RANGE = HelpingHand.REACH_RANGE;
	/** Speed of the pull toward the helper */
	private static final double PULL_SPEED = 0.3;
	/** Vertical velocity floor so the climber actually leaves the ground */
	private static final double PULL_LIFT = 0.34;

	private static KeyMapping reachKey;
	public static boolean reaching = false;
	public static Player target = null;
	private static long lastPullMs = 0;
	private static boolean lastReaching = false;
	private static String lastTargetName = null;

	/** True for a short time after the server last pulled us */
	public static boolean isBeingPulled() {
		// Each pull packet renews a 300 ms window; the server sends one per tick while pulling, so
		// the window stays open until pulls stop.
		return System.currentTimeMillis() - lastPullMs < 300;
	}

	@Override
	public void onInitializeClient() {
		reachKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.helpinghand.reach",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_G,
			KeyMapping.Category.MISC
		));

		// Server pulls us toward the helper: move toward the target with a minimum upward speed
		ClientPlayNetworking.registerGlobalReceiver(PullPayload.TYPE, (payload, context) -> {
			// Network callbacks run off the client thread; player motion is changed on it.
			context.client().execute(() -> {
				LocalPlayer me = context.player();
				if (me == null) return;
				lastPullMs = System.currentTimeMillis();
				Vec3 to = new Vec3(payload.x(), payload.y(), payload.z())
					.subtract(me.position());
				double dist = to.length();
				// Within 0.05 blocks the pull is skipped, which also avoids dividing by a
				// near-zero length.
				if (dist < 0.05) return;
				Vec3 dir = to.scale(1.0 / dist);
				Vec3 pull = dir.scale(PULL_SPEED);
				// Horizontal speed follows the direction scaled to 0.3; vertical speed is never
				// below PULL_LIFT.
				me.setDeltaMovement(pull.x, Math.max(pull.y, PULL_LIFT), pull.z);
				// Resetting fall distance keeps the pull from building up fall damage.
				me.resetFallDistance();
			});
		});

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			LocalPlayer player = client.player;
			// Outside a world the state is cleared so the HUD and crosshair return to normal.
			if (player == null || client.level == null) {
				reaching = false;
				target = null;
				lastReaching = false;
				HelpingHandPoses.clear();
				return;
			}

			boolean held = reachKey.isDown();
			reaching = held;

			// Packets go only on press and release edges, not every tick the key is held.
			if (!held) {
				if (lastReaching) {
					ClientPlayNetworking.send(new ReachPayload(false));
					HelpingHand.LOGGER.info("[HelpingHand] reach released");
					lastReaching = false;
					lastTargetName = null;
				}
				target = null;
				return;
			}

			if (!lastReaching) {
				ClientPlayNetworking.send(new ReachPayload(true));
				HelpingHand.LOGGER.info("[HelpingHand] reaching out...");
				lastReaching = true;
			}

			// Find nearest player in range for HUD guidance (server does pairing)
			AABB box = player.getBoundingBox().inflate(REACH_RANGE);
			// The box is a cube grown by REACH_RANGE, so corners reach farther than 4; the server
			// still checks real distance.
			List<Player> nearby = client.level.getEntitiesOfClass(Player.class, box,
				p -> p != player && p.isAlive());
			Player best = null;
			double bestDist = Double.MAX_VALUE;
			for (Player p : nearby) {
				double d = p.distanceToSqr(player);
				if (d < bestDist) {
					bestDist = d;
					best = p;
				}
			}
			target = best;
			// Log target changes
			String name = target == null ? null : target.getName().getString();
			if (!Objects.equals(name, lastTargetName)) {
				lastTargetName = name;
				if (name == null) {
					HelpingHand.LOGGER.info("[HelpingHand] no one in range");
				} else {
					HelpingHand.LOGGER.info("[HelpingHand] target: {} ({} blocks)", name,
						String.format("%.1f", Math.sqrt(bestDist)));
				}
			}
		});

		// Server sends the arm poses of players: store them for rendering
		ClientPlayNetworking.registerGlobalReceiver(PosePayload.TYPE, (payload, context) -> {
			context.client().execute(() -> HelpingHandPoses.set(payload.entityId(), payload.pose()));
		});

		// Hide the crosshair while reaching
		HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, original -> {
			// Skips wrapping a crosshair that is already wrapped, so it is not nested twice.
			if (original instanceof CrosshairHider) return original;
			return new CrosshairHider(original);
		});
		// Add the reach HUD element after the other HUD elements
		HudElementRegistry.addLast(
			Identifier.fromNamespaceAndPath("helpinghand", "reach_icon"),
			new HelpingHandHud()
		);

		HelpingHand.LOGGER.info("[HelpingHand] client ready — hold G to reach.");
	}

	private record CrosshairHider(HudElement original) implements HudElement {
		@Override
		public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
			// While reaching, the vanilla crosshair is not drawn at all.
			if (reaching) return;
			original.extractRenderState(graphics, deltaTracker);
		}
	}
}
