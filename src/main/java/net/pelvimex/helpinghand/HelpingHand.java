package net.pelvimex.helpinghand;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helping Hand — server logic.
 * Holding the reach key lifts your arm. When two reaching players are close
 * enough and one stands high enough above the other, the server pairs them and
 * pulls the lower one up toward the helper.
 *
 * A pair stays valid only while both players are in the same level, still
 * reaching and within hold range.
 */
public class HelpingHand implements ModInitializer {
	public static final String MOD_ID = "helpinghand";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/** Maximum distance between a helper and a new climber */
	public static final double REACH_RANGE = 4.0;
	/** Helper must be at least this much higher than the climber to be a helper */
	private static final double MIN_HEIGHT_DIFF = 1.1;
	/** Maximum distance at which an existing pair is kept */
	private static final double HOLD_RANGE = 5.0;

	/** Players who are holding the reach key (by player UUID) */
	private static final Set<UUID> REACHING = new HashSet<>();
	/** Climber UUID -> helper UUID */
	private static final Map<UUID, UUID> PAIRS = new HashMap<>();
	/** Last pose sent per player id to avoid spamming packets */
	private static final Map<Integer, Integer> LAST_POSE = new HashMap<>();
	/** Climbers who already reached the helper's height during this pairing */
	private static final Set<UUID> ARRIVED = new HashSet<>();

	@Override
	public void onInitialize() {
		PayloadTypeRegistry.serverboundPlay().register(ReachPayload.TYPE, ReachPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(PullPayload.TYPE, PullPayload.CODEC);
		PayloadTypeRegistry.clientboundPlay().register(PosePayload.TYPE, PosePayload.CODEC);

		ServerPlayNetworking.registerGlobalReceiver(ReachPayload.TYPE, (payload, context) -> {
			ServerPlayer p = context.player();
			// Packet handlers run off the server thread, so the shared sets and maps are only
			// touched inside the tick-thread task.
			context.server().execute(() -> {
				if (payload.reaching()) {
					REACHING.add(p.getUUID());
				} else {
					REACHING.remove(p.getUUID());
					// Releasing ends every pair the player is in, whether as climber (key) or as
					// helper (value); one helper may appear in several values only if set
					// elsewhere.
					PAIRS.remove(p.getUUID());
					// Removing through values() edits PAIRS directly, so no separate key lookup is
					// needed.
					PAIRS.values().removeIf(v -> v.equals(p.getUUID()));
				}
			});
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Players who left are no longer reaching
			REACHING.removeIf(id -> server.getPlayerList().getPlayer(id) == null);
			// Rebuilt each tick: every online player gets a base pose of 1 if reaching, else 0,
			// and pair logic below overrides it.
			Map<Integer, Integer> pose = new HashMap<>();
			for (ServerPlayer p : server.getPlayerList().getPlayers()) {
				pose.put(p.getId(), REACHING.contains(p.getUUID())
					? HelpingHandPoses.REACH_DOWN : HelpingHandPoses.NONE);
			}

			// Players already in a pair this tick; keeps new pairing one-to-one and stops a player
			// being both helper and climber.
			Set<UUID> busy = new HashSet<>();

			// --- Active pairs: validate, pull climber, mark helper pose ---
			var it = PAIRS.entrySet().iterator();
			while (it.hasNext()) {
				var e = it.next();
				ServerPlayer climber = server.getPlayerList().getPlayer(e.getKey());
				ServerPlayer helper = server.getPlayerList().getPlayer(e.getValue());
				// A pair breaks when either player has left, changed level, let go of the key, or
				// drifted past HOLD_RANGE (squared, 25.0, to skip a square root).
				boolean ok = climber != null && helper != null
						&& climber.level() == helper.level()
						&& REACHING.contains(climber.getUUID())
						&& REACHING.contains(helper.getUUID())
						&& climber.distanceToSqr(helper) <= HOLD_RANGE * HOLD_RANGE;
				if (!ok) {
					// Clearing ARRIVED here lets the level-up sound play again on the next
					// pairing.
					ARRIVED.remove(e.getKey());
					it.remove();
					continue;
				}
				// Pull the climber toward the helper while still below them
				if (climber.getY() < helper.getY() - 0.1) {
					ServerPlayNetworking.send(climber, new PullPayload(
						helper.getX(), helper.getY() + 1.0, helper.getZ()));
				} else if (ARRIVED.add(climber.getUUID())) {
					// Reached the helper's height — play a sound once per pairing
					climber.level().playSound(null, climber.getX(), climber.getY(), climber.getZ(),
						SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.35f, 1.8f);
				}
				pose.put(helper.getId(), HelpingHandPoses.REACH_DOWN);
				pose.put(climber.getId(), HelpingHandPoses.HANG_UP);
				busy.add(climber.getUUID());
				busy.add(helper.getUUID());
			}

			// --- New pairs: each helper with free climber in range, one-to-one ---
			for (ServerPlayer helper : server.getPlayerList().getPlayers()) {
				// Only a free reaching player can act as helper; the first helper in list order
				// gets first pick of climbers.
				if (!REACHING.contains(helper.getUUID()) || busy.contains(helper.getUUID())) continue;
				ServerPlayer best = null;
				double bestDist = Double.MAX_VALUE;
				for (ServerPlayer other : server.getPlayerList().getPlayers()) {
					if (other == helper || !REACHING.contains(other.getUUID())
						|| busy.contains(other.getUUID()) || other.level() != helper.level()) continue;
					double d = other.distanceToSqr(helper);
					// Compared squared: REACH_RANGE 4.0 means d up to 16.0; the helper must stand
					// at least 1.1 above the climber, e.g. helper Y 65.0 accepts climber Y 63.9 or
					// lower.
					if (d > REACH_RANGE * REACH_RANGE
						|| helper.getY() < other.getY() + MIN_HEIGHT_DIFF) continue;
					if (d < bestDist) { bestDist = d; best = other; }
				}
				if (best != null) {
					PAIRS.put(best.getUUID(), helper.getUUID());
					// A fresh pair starts without the arrival flag, even if stale state survived.
					ARRIVED.remove(best.getUUID());
					helper.level().playSound(null, best.getX(), best.getY(), best.getZ(),
						SoundEvents.ARMOR_EQUIP_LEATHER, SoundSource.PLAYERS, 0.9f, 1.35f);
					ServerPlayNetworking.send(best, new PullPayload(
						helper.getX(), helper.getY() + 1.0, helper.getZ()));
					pose.put(helper.getId(), HelpingHandPoses.REACH_DOWN);
					pose.put(best.getId(), HelpingHandPoses.HANG_UP);
					busy.add(helper.getUUID());
					busy.add(best.getUUID());
				}
			}

			// --- Broadcast pose changes so third-person rendering lines up ---
			for (var e : pose.entrySet()) {
				Integer prev = LAST_POSE.get(e.getKey());
				// Only changed poses are broadcast; a player seen for the first time always gets
				// one packet.
				if (prev != null && prev.equals(e.getValue())) continue;
				LAST_POSE.put(e.getKey(), e.getValue());
				PosePayload payload = new PosePayload(e.getKey(), e.getValue());
				for (ServerPlayer viewer : server.getPlayerList().getPlayers()) {
					ServerPlayNetworking.send(viewer, payload);
				}
			}
			// Drop poses of players who left
			LAST_POSE.keySet().retainAll(pose.keySet());
		});

		LOGGER.info("[HelpingHand] server ready.");
	}
}
