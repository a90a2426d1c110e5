// Stand-in for Minecraft's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public enum Type { KEYSYM }
}
