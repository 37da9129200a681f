// Stand-in for Fabric API's HudElementRegistry: the HUD elements by id, drawn in the order added.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

	private HudElementRegistry() {
	}

	public static void addLast(Identifier id, HudElement element) {
		ELEMENTS.put(id, element);
	}

	/**
	 * The host's part: every element, on every frame.
	 */
	public static Iterable<HudElement> elements() {
		return ELEMENTS.values();
	}
}
