// Stand-in for Minecraft's player Inventory (intermediary class_1661): 41 slots, 0 to 8 the
// hotbar, 9 to 35 the main inventory, 36 to 39 armour and 40 the offhand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
	final class_1799[] slots = new class_1799[41];

	class_1661() {
		Arrays.fill(slots, class_1799.EMPTY);
	}

	public int method_5439() {
		return slots.length;
	}

	public class_1799 method_5438(int slot) {
		return slots[slot];
	}
}
