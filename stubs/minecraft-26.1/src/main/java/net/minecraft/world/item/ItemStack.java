// Stand-in for Minecraft's ItemStack: a count of one item; the empty stack holds no item.
package net.minecraft.world.item;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);
	private final Item item;
	private final int count;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean is(Item item) {
		return this.item == item;
	}

	public int getCount() {
		return count;
	}
}
