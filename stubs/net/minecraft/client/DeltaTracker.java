// Stand-in for Minecraft's DeltaTracker: frame timing, which the stand-in HUD does not use.
package net.minecraft.client;

public interface DeltaTracker {
}
