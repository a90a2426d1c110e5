// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by name.
package net.minecraft.sounds;

public final class SoundEvents {
	/**
	 * Plain names here, where Minecraft holds SoundEvent objects.
	 */
	public static final String PLAYER_LEVELUP = "entity.player.levelup";
	public static final String ARMOR_EQUIP_LEATHER = "item.armor.equip_leather";
}
