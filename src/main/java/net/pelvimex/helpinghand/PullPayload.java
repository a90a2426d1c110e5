/*
 * Carries the point a paired climber is pulled toward; the server sends it when a pair forms and
 * on each tick the climber stays more than 0.1 below the helper, and the client turns it into a
 * velocity with an upward floor.
 */
package net.pelvimex.helpinghand;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server -> client: pulls the climber toward the given point, which the server
 * sets one block above the helper.
 */
public record PullPayload(double x, double y, double z) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<PullPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("helpinghand", "pull"));

	/**
	 * Three raw doubles, x then y then z, matching the constructor order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PullPayload> CODEC =
		StreamCodec.composite(
			ByteBufCodecs.DOUBLE, PullPayload::x,
			ByteBufCodecs.DOUBLE, PullPayload::y,
			ByteBufCodecs.DOUBLE, PullPayload::z,
			PullPayload::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
