// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
	public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = StreamCodec.of(
		(buf, value) -> buf.writeByte(value ? 1 : 0), buf -> buf.readByte() != 0);

	// Seven bits a byte, low bits first; the high bit says another byte follows
	public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
		int rest = value;
		for (; (rest & ~0x7F) != 0; rest >>>= 7) buf.writeByte(rest & 0x7F | 0x80);
		buf.writeByte(rest);
	}, buf -> {
		int value = 0;
		// There is no five-byte limit here; Minecraft's VarInt rejects longer ones.
		for (int shift = 0; ; shift += 7) {
			byte b = buf.readByte();
			value |= (b & 0x7F) << shift;
			if (b >= 0) return value;
		}
	});

	public static final StreamCodec<RegistryFriendlyByteBuf, Double> DOUBLE = StreamCodec.of(
		RegistryFriendlyByteBuf::writeDouble, RegistryFriendlyByteBuf::readDouble);
}
