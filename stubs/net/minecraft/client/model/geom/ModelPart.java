// Stand-in for Minecraft's ModelPart: its rotation.
package net.minecraft.client.model.geom;

public class ModelPart {
	public float xRot;
	public float yRot;
	public float zRot;
}
