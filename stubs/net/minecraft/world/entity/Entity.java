// Stand-in for Minecraft's Entity: id, UUID, name, position, motion, fall distance and level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private static int nextId;

	private final int id = ++nextId;
	private final UUID uuid = UUID.randomUUID();
	private final String name;
	private final Level level;
	private Vec3 position = new Vec3(0, 0, 0);
	private Vec3 deltaMovement = position;
	public double fallDistance;

	public Entity(Level level, String name) {
		this.level = level;
		this.name = name;
		// Joins the level's entity list on construction, unlike Minecraft, where an entity joins a
		// level only when added to it.
		level.entities.add(this);
	}

	public int getId() { return id; }
	public UUID getUUID() { return uuid; }
	public Component getName() { return Component.literal(name); }
	public Level level() { return level; }
	public boolean isAlive() { return level.entities.contains(this); }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
	public void resetFallDistance() { fallDistance = 0; }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.getX(), other.getY(), other.getZ()); }

	// A player-sized box standing at the position
	public AABB getBoundingBox() {
		// Every entity gets this player-sized box, unlike Minecraft, which sizes boxes per entity
		// type.
		return new AABB(getX() - 0.3, getY(), getZ() - 0.3, getX() + 0.3, getY() + 1.8, getZ() + 0.3);
	}

	public double distanceToSqr(double x, double y, double z) {
		return position.subtract(new Vec3(x, y, z)).lengthSqr();
	}
}
