// Stand-in for Fabric API's ServerPlayNetworking, on the one-machine network of the stand-in game.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.LoggerFactory;

public final class ServerPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
			PlayPayloadHandler<T> handler) {
		RECEIVERS.put(type, handler);
	}

	// Only this client runs here: payloads for other players are logged
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload copy = PayloadTypeRegistry.clientboundPlay().transmit(payload);
		if (player == Minecraft.getInstance().player) ClientPlayNetworking.receive(copy);
		else LoggerFactory.getLogger("Network").info("to {}: {}", player.getName().getString(), copy);
	}

	// Delivers a payload to the server as sent by the given player's client
	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
		T copy = PayloadTypeRegistry.serverboundPlay().transmit(payload);
		((PlayPayloadHandler<T>) RECEIVERS.get(copy.type())).receive(copy, new Context(player.server, player));
	}

	public interface PlayPayloadHandler<T extends CustomPacketPayload> {
		void receive(T payload, Context context);
	}

	public record Context(MinecraftServer server, ServerPlayer player) {}
}
