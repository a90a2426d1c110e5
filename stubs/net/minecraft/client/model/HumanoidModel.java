// Stand-in for Minecraft's HumanoidModel: a plain vanilla pose, bent forward when crouching.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> {
	public final ModelPart body = new ModelPart();
	public final ModelPart rightArm = new ModelPart();
	public final ModelPart leftArm = new ModelPart();

	public void setupAnim(T state) {
		body.xRot = rightArm.xRot = leftArm.xRot = state.isCrouching ? 0.5F : 0.0F;
	}
}
