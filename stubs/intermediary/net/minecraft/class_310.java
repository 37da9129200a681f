// Stand-in for Minecraft's client (intermediary class_310): one player, a 640 by 360 scaled
// window, and the player's input, ticks and frames as the host's commands play them.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.Launcher;

public class class_310 implements Launcher.Game {
	private static class_310 instance;
	public final File field_1697;
	public final class_746 field_1724 = new class_746();
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	public class_437 field_1755;
	private double mouseX;
	private double mouseY;

	public class_310(File gameDirectory) {
		field_1697 = gameDirectory;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			// The stub sizes the screen directly. Minecraft's setScreen calls removed() on the old
			// screen and init() on the new one, and this stub never does.
			screen.field_22789 = 640;
			screen.field_22790 = 360;
			screen.field_22793 = field_1772;
		}
	}

	@Override
	public void give(String item, int count, int slot) {
		if (!class_1802.BY_NAME.containsKey(item)) {
			throw new IllegalArgumentException(item);
		}
		field_1724.method_31548().slots[slot] = count == 0 ? class_1799.EMPTY : new class_1799(class_1802.BY_NAME.get(item), count);
	}

	/**
	 * A key goes to the open screen; with none, F1 hides or shows the HUD and any other key clicks
	 * the key bindings on it.
	 */
	@Override
	public void key(int key) {
		if (field_1755 != null) {
			field_1755.key(key);
		} else if (key == 290) {
			field_1690.field_1842 = !field_1690.field_1842;
		} else {
			KeyBindingHelper.press(key);
		}
	}

	@Override
	public void type(String text) {
		for (char character : text.toCharArray()) {
			if (field_1755 != null) {
				field_1755.type(character);
			}
		}
	}

	@Override
	public void click(double x, double y, int button) {
		mouseX = x;
		mouseY = y;
		if (field_1755 != null) {
			field_1755.click(x, y, button);
		}
	}

	@Override
	public void tick() {
		ClientTickEvents.END_CLIENT_TICK.invoke(listener -> listener.onEndTick(this));
	}

	/**
	 * The HUD, whether hidden or not, then the open screen with the mouse where the last click was.
	 */
	@Override
	public void render() {
		class_332 context = new class_332();
		HudRenderCallback.EVENT.invoke(callback -> callback.onHudRender(context, 1));
		if (field_1755 != null) {
			field_1755.method_25394(context, (int) mouseX, (int) mouseY, 1);
		}
	}
}
