// Stand-in for Minecraft's Level: its entities, and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
	public final List<Entity> entities = new ArrayList<>();
	public final List<String> sounds = new ArrayList<>();

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream().filter(type::isInstance).map(type::cast)
			.filter(e -> box.intersects(e.getBoundingBox()) && filter.test(e)).toList();
	}

	public Entity getEntity(int id) {
		return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
	}

	/**
	 * Only records the sound name, ignoring position, category, volume and pitch, unlike
	 * Minecraft, which plays it to nearby players.
	 */
	public void playSound(Player source, double x, double y, double z, String sound, SoundSource category,
			float volume, float pitch) {
		sounds.add(sound);
	}
}
