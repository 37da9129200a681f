// Stand-in for Minecraft's Items (intermediary class_1802): the items the mod counts, each under
// its registry name for the host's "give" command.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Only ten items exist here, in a plain name map; Minecraft's Items registers every vanilla item
 * in its registry.
 */
public class class_1802 {
	static final Map<String, class_1792> BY_NAME = new HashMap<>();
	public static final class_1792 field_8288 = register("totem_of_undying");
	public static final class_1792 field_8463 = register("golden_apple");
	public static final class_1792 field_8367 = register("enchanted_golden_apple");
	public static final class_1792 field_8634 = register("ender_pearl");
	public static final class_1792 field_8287 = register("experience_bottle");
	public static final class_1792 field_8786 = register("cobweb");
	public static final class_1792 field_8301 = register("end_crystal");
	public static final class_1792 field_8281 = register("obsidian");
	public static final class_1792 field_8801 = register("glowstone");
	public static final class_1792 field_23141 = register("respawn_anchor");

	private static class_1792 register(String name) {
		class_1792 item = new class_1792();
		BY_NAME.put(name, item);
		return item;
	}
}
