// Stand-in for Minecraft's KeyMapping, with the keyboard's part: a key code pressed or released.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
	public static final List<KeyMapping> ALL = new ArrayList<>();

	private final int key;
	private boolean down;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		// The name and category are ignored here, unlike Minecraft, which keeps them.
		this.key = key;
	}

	public boolean isDown() { return down; }

	// The keyboard: sets every registered mapping bound to this key code
	public static void set(int key, boolean down) {
		ALL.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.down = down);
	}

	public enum Category { MISC }
}
