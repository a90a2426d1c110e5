/*
 * Tells the server the reach key went down or up; the client sends it only when the held state
 * changes, and on false the server drops the player from its reaching set and from any pair.
 */
package net.pelvimex.helpinghand;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> server: the player is starting or stopping a reach.
 * Sent on reach key press/release.
 */
public record ReachPayload(boolean reaching) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<ReachPayload> TYPE =
		new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("helpinghand", "reach"));

	/**
	 * A single boolean field, so the encoding is one value.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ReachPayload> CODEC =
		StreamCodec.composite(
			ByteBufCodecs.BOOL, ReachPayload::reaching,
			ReachPayload::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
