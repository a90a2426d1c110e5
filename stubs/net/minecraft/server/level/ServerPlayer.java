// Stand-in for Minecraft's ServerPlayer: a player who joins the server on creation.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
	public final MinecraftServer server;

	public ServerPlayer(MinecraftServer server, Level level, String name) {
		super(level, name);
		this.server = server;
		// Joins the player list on creation, unlike Minecraft.
		server.getPlayerList().getPlayers().add(this);
	}
}
