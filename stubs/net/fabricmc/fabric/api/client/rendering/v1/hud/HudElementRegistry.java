// Stand-in for Fabric API's HudElementRegistry: HUD elements in drawing order, from the vanilla crosshair.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	/**
	 * The crosshair is the only vanilla element here, drawn as "+" text; Fabric API lists every
	 * vanilla HUD layer.
	 */
	public static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>(Map.of(VanillaHudElements.CROSSHAIR,
		(graphics, deltaTracker) -> graphics.centeredText(Minecraft.getInstance().font, "+", graphics.guiWidth() / 2, graphics.guiHeight() / 2, -1)));

	public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
		ELEMENTS.computeIfPresent(id, (key, element) -> replacer.apply(element));
	}

	public static void addLast(Identifier id, HudElement element) {
		ELEMENTS.put(id, element);
	}
}
