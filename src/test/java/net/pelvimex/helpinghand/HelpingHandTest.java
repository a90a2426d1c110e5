package net.pelvimex.helpinghand;

import static net.pelvimex.helpinghand.HelpingHandPoses.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class HelpingHandTest {
	final Minecraft client = Minecraft.getInstance();
	/**
	 * JUnit builds a new test instance per test, so the server is fresh each time while the client
	 * singleton carries over.
	 */
	final MinecraftServer server = new MinecraftServer();
	LocalPlayer me;

	@BeforeEach
	void join() {
		// Only the first launch in the JVM does anything, so entrypoints run once however many
		// tests call it.
		FabricLoader.launch();
		client.level = new Level();
		client.player = me = new LocalPlayer(server, client.level, "Me");
		me.setPos(0, 64, 0);
	}

	@AfterEach
	void leave() {
		tick(false);
		client.level = null;
		client.tick();
	}

	// A player whose own client holds the reach key
	ServerPlayer reaching(double x, double y) {
		ServerPlayer p = new ServerPlayer(server, client.level, "Helper");
		p.setPos(x, y, 0);
		ServerPlayNetworking.receive(p, new ReachPayload(true));
		return p;
	}

	void tick(boolean holdG) {
		KeyMapping.set(GLFW.GLFW_KEY_G, holdG);
		client.tick();
		server.tick();
	}

	int pose(ServerPlayer p) {
		return get(p.getId());
	}

	@Test
	void loadRunsEachEntrypointOnce() {
		FabricLoader.launch();
		assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners().size());
		assertTrue(HudElementRegistry.ELEMENTS.containsKey(Identifier.fromNamespaceAndPath("helpinghand", "reach_icon")));
	}

	@Test
	void reachKeyIsTrackedByServerWhileHeld() {
		tick(true);
		assertEquals(REACH_DOWN, pose(me));
		tick(false);
		assertEquals(NONE, pose(me));
		ServerPlayer left = reaching(5, 64);
		var online = server.getPlayerList().getPlayers();
		online.remove(left);
		server.tick();
		online.add(left);
		server.tick();
		assertEquals(NONE, pose(left), "rejoined without the key");
	}

	@Test
	void pairingPlaysSound() {
		reaching(0, 66);
		tick(true);
		assertEquals(HANG_UP, pose(me));
		assertEquals(List.of(SoundEvents.ARMOR_EQUIP_LEATHER), client.level.sounds);
	}

	@Test
	void pullUpReachesHelperWithOneLevelUpSound() {
		reaching(0, 66);
		me.fallDistance = 3;
		for (int i = 0; i < 20; i++) tick(true);
		assertTrue(me.getY() >= 65.9);
		assertEquals(0, me.fallDistance);
		assertEquals(List.of(SoundEvents.ARMOR_EQUIP_LEATHER, SoundEvents.PLAYER_LEVELUP), client.level.sounds);
	}

	@Test
	void pairEndsPastHoldRangeAndOnRelease() {
		ServerPlayer helper = reaching(0, 66);
		tick(true);
		// With this player at (0, 64, 0), the helper at (3, 68) is exactly 5 blocks away (3-4-5),
		// and 68.01 is just past it.
		helper.setPos(3, 68, 0);
		server.tick();
		assertEquals(HANG_UP, pose(me), "kept at 5 blocks");
		helper.setPos(3, 68.01, 0);
		server.tick();
		assertEquals(REACH_DOWN, pose(me));
		helper.setPos(0, 66, 0);
		server.tick();
		// This player still holds G, so the pair ending leaves it reaching down rather than at
		// none.
		ServerPlayNetworking.receive(helper, new ReachPayload(false));
		server.tick();
		assertEquals(REACH_DOWN, pose(me));
	}

	@Test
	void poseSyncReachesEveryViewer() {
		ServerPlayer helper = reaching(5, 66);
		ServerPlayer climber = reaching(5, 64);
		server.tick();
		assertEquals(REACH_DOWN, pose(helper));
		assertEquals(HANG_UP, pose(climber));
	}

	@Test
	void armPosesInThirdPerson() {
		ServerPlayer helper = reaching(0, 66);
		tick(true);
		assertEquals(0.5F, client.renderPlayer(helper).body.xRot, "crouched");
		assertEquals(-1.35F, client.renderPlayer(helper).rightArm.xRot);
		assertEquals(-3.0F, client.renderPlayer(me).rightArm.xRot);
	}

	@Test
	void hudGuidesWhileReaching() throws InterruptedException {
		Thread.sleep(300);
		assertEquals(List.of("+"), client.extractHud());
		tick(true);
		assertEquals(List.of("No one in range"), client.extractHud());
		reaching(0, 66);
		// One client tick picks the target 2 blocks straight above; after the server tick, this
		// player is being pulled.
		client.tick();
		assertEquals(List.of("Helper (2.0 blocks)"), client.extractHud());
		server.tick();
		assertEquals(List.of("Being pulled up"), client.extractHud());
	}

	@Test
	void helperMustStandHighEnoughAndInRange() {
		// Pairing needs the helper more than 1.0 block higher and at most 4 blocks away, while an
		// existing pair lasts out to 5.
		ServerPlayer helper = reaching(0, 65.0);
		tick(true);
		assertEquals(REACH_DOWN, pose(me), "1.0 higher");
		helper.setPos(0, 65.1, 0);
		server.tick();
		assertEquals(HANG_UP, pose(me), "1.1 higher");
		ServerPlayNetworking.receive(helper, new ReachPayload(false));
		ServerPlayer far = reaching(0, 68.01);
		server.tick();
		assertEquals(REACH_DOWN, pose(me), "past 4 blocks");
		far.setPos(0, 68, 0);
		server.tick();
		assertEquals(HANG_UP, pose(me), "at 4 blocks");
	}

	@Test
	void eachHelperTakesNearestFreeClimber() {
		// Helper (0,66) is 2.0 from this player and 2.83 from the other; helper (-1,66) is 2.24
		// and 3.61 away. This player must get the helper straight above, so it gets no x pull.
		ServerPlayer other = reaching(2, 64);
		reaching(0, 66);
		reaching(-1, 66);
		tick(true);
		assertEquals(0, me.getDeltaMovement().x, "pulled by the helper above only");
		assertEquals(HANG_UP, pose(other));
	}

	@Test
	void pullMovesAtSpeedWithLiftExceptWithinFiveHundredths() {
		// With this player at (0, 64, 0), a pull toward (0.04, 64, 0) sets no motion, and one
		// toward (1, 64, 0) gives 0.3 along x and 0.34 upward though the point is level.
		ServerPlayNetworking.send(me, new PullPayload(0.04, 64, 0));
		assertEquals(0, me.getDeltaMovement().x);
		ServerPlayNetworking.send(me, new PullPayload(1, 64, 0));
		assertEquals(0.3, me.getDeltaMovement().x, 1e-9);
		assertEquals(0.34, me.getDeltaMovement().y, 1e-9);
	}

	@Test
	void posesDropNoneAndApplyWithinOneAndAHalfBlocks() {
		ServerPlayer near = reaching(0, 64.5);
		ServerPlayer far = reaching(0, 65.4);
		set(near.getId(), REACH_DOWN);
		set(far.getId(), HANG_UP);
		set(near.getId(), NONE);
		// The near player's pose was dropped, so only the far one counts: 1.4 above (0, 64, 0)
		// applies, while 1.5 above (0, 63.9, 0) does not.
		assertEquals(HANG_UP, poseAt(0, 64, 0));
		assertEquals(NONE, poseAt(0, 63.9, 0));
	}
}
