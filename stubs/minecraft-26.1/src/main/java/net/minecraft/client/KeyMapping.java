// Stand-in for Minecraft's KeyMapping: a key and its queued clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
	private final int key;
	private int clicks;

	/**
	 * Ignores the name, type and category, unlike Minecraft.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
	}

	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	/**
	 * A press of this mapping's key queues one click.
	 */
	public void press(int pressed) {
		if (pressed == key) {
			clicks++;
		}
	}

	public enum Category {
		MISC
	}
}
