// Stand-in for Fabric API's KeyBindingHelper: the key bindings a mod registers, which the host
// clicks when their key is pressed with no screen open.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
	private static final List<class_304> REGISTERED = new ArrayList<>();

	private KeyBindingHelper() {
	}

	public static class_304 registerKeyBinding(class_304 keyBinding) {
		REGISTERED.add(keyBinding);
		return keyBinding;
	}

	/**
	 * The host's part: a press of a key clicks each registered binding on that key.
	 */
	public static void press(int key) {
		REGISTERED.forEach(keyBinding -> keyBinding.press(key));
	}
}
