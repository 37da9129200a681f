// Stand-in for Minecraft's player Inventory: 41 slots, 0 to 8 the hotbar, 9 to 35 the main
// inventory, 36 to 39 armour and 40 the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	private final ItemStack[] slots = new ItemStack[41];

	public Inventory() {
		Arrays.fill(slots, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return slots.length;
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		slots[slot] = stack;
	}
}
