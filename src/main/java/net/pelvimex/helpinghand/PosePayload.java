/*
 * Carries one player's arm pose from server to clients; the server sends it only when that
 * player's pose differs from the last one sent, and the client stores it in HelpingHandPoses,
 * where NONE removes the entry.
 */
package net.pelvimex.helpinghand;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> every client: which arm pose a player should render
 * (NONE / REACH_DOWN / HANG_UP).
 */
public record PosePayload(int entityId, int pose) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<PosePayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("helpinghand", "pose"));

	/**
	 * Encodes entityId then pose as VarInts, in constructor order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PosePayload> CODEC =
		StreamCodec.composite(
			ByteBufCodecs.VAR_INT, PosePayload::entityId,
			ByteBufCodecs.VAR_INT, PosePayload::pose,
			PosePayload::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
