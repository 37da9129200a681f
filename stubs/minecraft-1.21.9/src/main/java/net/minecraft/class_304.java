// Stand-in for Minecraft 1.21.9's KeyBinding (intermediary class_304): a key and its queued clicks;
// the category is class_11900.
package net.minecraft;

public class class_304 {
	private final int key;
	private int clicks;

	public enum class_11900 {
		field_62556
	}

	/**
	 * Only the key is kept. The translation key, type and category are dropped.
	 */
	public class_304(String translationKey, class_3675.class_307 type, int key, class_11900 category) {
		this.key = key;
	}

	public boolean method_1436() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	/**
	 * A press of this binding's key queues one click.
	 */
	public void press(int pressed) {
		if (pressed == key) {
			clicks++;
		}
	}
}
