// Stand-in for Minecraft's HumanoidRenderState.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState {
	public double x;
	public double y;
	public double z;
	public boolean isCrouching;
}
