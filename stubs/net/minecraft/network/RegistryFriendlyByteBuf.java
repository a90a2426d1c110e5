// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written, then read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
	/**
	 * Fixed at 1024 bytes here; Netty's buffer grows as it is written.
	 */
	private final ByteBuffer bytes = ByteBuffer.allocate(1024);
	private int readerIndex;

	public void writeByte(int value) { bytes.put((byte) value); }
	public byte readByte() { return bytes.get(readerIndex++); }
	public void writeDouble(double value) { bytes.putDouble(value); }

	public double readDouble() {
		readerIndex += Double.BYTES;
		return bytes.getDouble(readerIndex - Double.BYTES);
	}
}
