// The example scene on the stand-in game: a helper on a ledge pulls this client's player up.
package example;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.pelvimex.helpinghand.HelpingHandPoses;
import net.pelvimex.helpinghand.ReachPayload;

import org.lwjgl.glfw.GLFW;

public class Example {
	static Minecraft client = Minecraft.getInstance();
	static MinecraftServer server = new MinecraftServer();
	static ServerPlayer helper;

	public static void main(String[] args) {
		FabricLoader.launch();
		client.level = new Level();
		client.player = new LocalPlayer(server, client.level, "Climber");
		client.player.setPos(0, 64, 0);
		helper = new ServerPlayer(server, client.level, "Helper");
		helper.setPos(1, 66, 0);
		// The helper's client presses G, then this client holds G
		ServerPlayNetworking.receive(helper, new ReachPayload(true));
		KeyMapping.set(GLFW.GLFW_KEY_G, true);
		for (int tick = 1; tick <= 10; tick++) show("tick " + tick);
		KeyMapping.set(GLFW.GLFW_KEY_G, false);
		show("this client released G");
		ServerPlayNetworking.receive(helper, new ReachPayload(false));
		show("helper released G");
	}

	static void show(String label) {
		client.level.sounds.clear();
		client.tick();
		var hud = client.extractHud();
		server.tick();
		System.out.printf("%s: climber y=%.2f, HUD %s, helper %s, climber %s, sounds %s%n", label,
			client.player.getY(), hud, model(helper), model(client.player), client.level.sounds);
	}

	static String model(ServerPlayer player) {
		var model = client.renderPlayer(player);
		return String.format("pose %d crouch=%.1f rightArm=%.2f", HelpingHandPoses.get(player.getId()),
			model.body.xRot, model.rightArm.xRot);
	}
}
