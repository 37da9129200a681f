// Stand-in for Minecraft's Items: the items the mod counts, each under its registry name for the
// host's "give" command.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers ten item names in BY_NAME; Minecraft's Items has many more, registered in its built-in
 * item registry instead.
 */
public class Items {
	public static final Map<String, Item> BY_NAME = new HashMap<>();
	public static final Item TOTEM_OF_UNDYING = register("totem_of_undying");
	public static final Item GOLDEN_APPLE = register("golden_apple");
	public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
	public static final Item ENDER_PEARL = register("ender_pearl");
	public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
	public static final Item COBWEB = register("cobweb");
	public static final Item END_CRYSTAL = register("end_crystal");
	public static final Item OBSIDIAN = register("obsidian");
	public static final Item GLOWSTONE = register("glowstone");
	public static final Item RESPAWN_ANCHOR = register("respawn_anchor");

	private static Item register(String name) {
		Item item = new Item();
		BY_NAME.put(name, item);
		return item;
	}
}
