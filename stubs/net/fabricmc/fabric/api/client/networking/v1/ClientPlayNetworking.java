// Stand-in for Fabric API's ClientPlayNetworking, on the one-machine network of the stand-in game.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			PlayPayloadHandler<T> handler) {
		// A second handler for a type replaces the first here; Fabric API keeps the first and
		// returns false.
		RECEIVERS.put(type, handler);
	}

	public static void send(CustomPacketPayload payload) {
		ServerPlayNetworking.receive(Minecraft.getInstance().player, payload);
	}

	// Hands a decoded payload from the server to this client's receiver
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(T payload) {
		Minecraft client = Minecraft.getInstance();
		((PlayPayloadHandler<T>) RECEIVERS.get(payload.type())).receive(payload, new Context(client, client.player));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(Minecraft client, LocalPlayer player) {}
}
