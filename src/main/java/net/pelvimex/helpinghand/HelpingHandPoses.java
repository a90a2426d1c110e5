package net.pelvimex.helpinghand;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Client-side store of players' arm poses received through PosePayload.
 * Keyed by Entity#getId.
 */
public final class HelpingHandPoses {
	public static final int NONE = 0;
	public static final int REACH_DOWN = 1;
	public static final int HANG_UP = 2;

	private HelpingHandPoses() {}

	private static final Map<Integer, Integer> POSES = new HashMap<>();

	public static void set(int entityId, int pose) {
		// NONE is not stored, so the map holds only posed entities and get falls back to NONE.
		if (pose == NONE) {
			POSES.remove(entityId);
		} else {
			POSES.put(entityId, pose);
		}
	}

	public static int get(int entityId) {
		return POSES.getOrDefault(entityId, NONE);
	}

	/** Pose of the nearest posed entity to a world point, if within 1.5 blocks */
	public static int poseAt(double x, double y, double z) {
		// The empty check returns early without touching the client level.
		if (POSES.isEmpty()) return NONE;
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) return NONE;
		int best = NONE;
		// Starts at 1.5 squared (2.25), so only entities closer than 1.5 blocks can win; ties keep
		// the first found.
		double bestDist = 1.5 * 1.5;
		for (var e : POSES.entrySet()) {
			Entity ent = mc.level.getEntity(e.getKey());
			// Ids whose entity is not loaded are skipped but left in the map.
			if (ent == null) continue;
			double d = ent.distanceToSqr(x, y, z);
			if (d < bestDist) {
				bestDist = d;
				best = e.getValue();
			}
		}
		return best;
	}

	public static void clear() {
		POSES.clear();
	}
}
