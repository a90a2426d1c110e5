// Stand-in for Minecraft's LocalPlayer; on the stand-in's one machine it is also the server's player.
package net.minecraft.client.player;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LocalPlayer extends ServerPlayer {
	public LocalPlayer(MinecraftServer server, Level level, String name) {
		super(server, level, name);
	}
}
