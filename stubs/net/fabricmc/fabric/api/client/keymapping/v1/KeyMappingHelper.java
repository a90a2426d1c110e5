// Stand-in for Fabric API's KeyMappingHelper.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
		// A duplicate mapping is simply added again here; Fabric API throws on one.
		KeyMapping.ALL.add(keyMapping);
		return keyMapping;
	}
}
