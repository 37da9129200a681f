// Stand-in for Fabric API's KeyMappingHelper: the key mappings a mod registers, which the host
// clicks when their key is pressed with no screen open.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
	private static final List<KeyMapping> REGISTERED = new ArrayList<>();

	private KeyMappingHelper() {
	}

	public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
		REGISTERED.add(keyMapping);
		return keyMapping;
	}

	/**
	 * The host's part: a press of a key clicks each registered mapping on that key.
	 */
	public static void press(int key) {
		REGISTERED.forEach(keyMapping -> keyMapping.press(key));
	}
}
