/*
 * Adjusts the humanoid model's animation setup based on a pose that HelpingHandPoses looks up from
 * the render state's x, y and z. At the start of setup it sets the crouch flag for the reach-down
 * pose. At the end it overwrites arm rotations for the reach-down or hang-up pose.
 */
package net.pelvimex.helpinghand.mixin;

import net.pelvimex.helpinghand.HelpingHandPoses;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public class HumanoidModelMixin {

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V",
            at = @At("HEAD"))
    private void helpinghand$preCrouch(HumanoidRenderState state, CallbackInfo ci) {
        // Pose 1 renders the model crouched.
        if (HelpingHandPoses.poseAt(state.x, state.y, state.z) == HelpingHandPoses.REACH_DOWN) {
            // The flag is set at HEAD, so the rest of setupAnim runs with crouching already true.
            state.isCrouching = true;
        }
    }

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V",
            at = @At("TAIL"))
    private void helpinghand$applyPose(HumanoidRenderState state, CallbackInfo ci) {
        int pose = HelpingHandPoses.poseAt(state.x, state.y, state.z);
        // Any other pose matches neither branch below, which leaves the computed rotations
        // untouched.
        if (pose == HelpingHandPoses.NONE) return;
        // The cast through Object gives this mixin class access to the target model's arm fields.
        HumanoidModel<?> m = (HumanoidModel<?>) (Object) this;
        if (pose == HelpingHandPoses.REACH_DOWN) {
            // Because this runs at TAIL, these values replace whatever setupAnim computed. Angles
            // are radians, so -1.35 is about -77 degrees.
            m.rightArm.xRot = -1.35F;
            m.rightArm.yRot = 0.0F;
            m.rightArm.zRot = 0.3F;
            m.leftArm.xRot = 0.2F;
            m.leftArm.zRot = -0.15F;
        } else if (pose == HelpingHandPoses.HANG_UP) {
            // -3.0 radians is about -172 degrees, close to a half turn.
            m.rightArm.xRot = -3.0F;
            m.rightArm.yRot = 0.0F;
            m.rightArm.zRot = -0.15F;
            m.leftArm.xRot = -0.3F;
            m.leftArm.zRot = -0.35F;
        }
    }
}
