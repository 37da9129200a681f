/*
 * Counts the items tracked by each Counter across inventory slots and draws one labeled line per
 * counter through HudRenderCallback. It also offers a menu screen, opened by a registered key,
 * where each counter can be toggled, limited to the first nine slots or given a warning threshold.
 * All settings live as mutable fields on the Counter enum constants, which the HUD, the menu and
 * the config code all read and write. loadConfig runs once at startup; saveConfig runs after every
 * menu change and on close, writing a properties file under the game directory's config folder.
 */
package com.evvivel.totemcounter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class TotemCounterClient implements ClientModInitializer {
	private static final int X = 6;
	private static final int Y = 6;
	private static final int LINE_HEIGHT = 14;
	private static final int TEXT_COLOR = 0xFFF4D35E;
	private static final int BACKGROUND_COLOR = 0x66000000;
	private static final int MENU_BACKGROUND_COLOR = 0xDD101014;
	private static final int MENU_BORDER_COLOR = 0xFFF4D35E;
	/**
	 * Set once in onInitializeClient and polled by the tick handler; null until then.
	 */
	private static class_304 openMenuKey;

	@Override
	public void onInitializeClient() {
		// Settings are loaded before any handler is registered, so the first HUD frame already
		// uses the saved values.
		loadConfig();

		openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.totem_counter.menu",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_RIGHT_SHIFT,
			class_304.class_11900.field_62556
		));

		// Loops while method_1436 returns true, but a screen is created only while field_1755 is
		// null, so extra triggers while a screen is set open nothing.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (openMenuKey.method_1436()) {
				if (client.field_1755 == null) {
					client.method_1507(new CounterMenuScreen(client));
				}
			}
		});

		HudRenderCallback.EVENT.register((context, tickCounter) -> renderHud(context));
	}

	/**
	 * Draws one line per enabled counter and packs the lines upward, so hidden counters leave no
	 * gap.
	 */
	private static void renderHud(class_332 context) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		int y = Y;
		for (Counter counter : Counter.values()) {
			if (!counter.enabled) {
				continue;
			}

			// The count is recomputed from the inventory every frame; nothing is cached between
			// frames.
			int count = countItem(client.field_1724.method_31548(), counter.item, counter.hotbarOnly);
			// A line shows when the player holds the item or a warning is set. With a threshold of
			// 2 and a count of 0 the line shows with a marker; with a threshold of 0 and a count
			// of 0 it is hidden.
			if (count > 0 || counter.warningThreshold > 0) {
				boolean shouldWarn = counter.warningThreshold > 0 && count <= counter.warningThreshold;
				String text = counter.label + ": " + count;
				// Width is measured including " !" so the background box also covers the warning
				// marker.
				int textWidth = client.field_1772.method_1727(text + (shouldWarn ? " !" : ""));
				context.method_25294(X - 3, y - 3, X + textWidth + 3, y + 11, BACKGROUND_COLOR);
				context.method_51433(client.field_1772, text, X, y, counter.color, true);
				if (shouldWarn) {
					// The marker is placed right after the text plus one space, matching the width
					// measured above.
					context.method_51433(client.field_1772, "!", X + client.field_1772.method_1727(text + " "), y, 0xFFFF3030, true);
				}
				// Advances only for drawn lines, 14 pixels each.
				y += LINE_HEIGHT;
			}
		}
	}

	/**
	 * Sums the stack sizes of every slot whose stack matches the item. Two stacks of 64 and 10
	 * give 74.
	 */
	private static int countItem(class_1661 inventory, class_1792 item, boolean hotbarOnly) {
		int count = 0;
		// The hotbar is the first 9 slots of the inventory
		int inventorySize = hotbarOnly ? Math.min(9, inventory.method_5439()) : inventory.method_5439();
		for (int slot = 0; slot < inventorySize; slot++) {
			class_1799 stack = inventory.method_5438(slot);
			if (stack.method_31574(item)) {
				count += stack.method_7947();
			}
		}
		return count;
	}

	/**
	 * A missing or unreadable file leaves the defaults in place: enabled, threshold 0, hotbar off.
	 * A read failure returns before any key is applied.
	 */
	private static void loadConfig() {
		Path path = getConfigPath();
		if (!Files.exists(path)) {
			return;
		}

		Properties properties = new Properties();
		try (BufferedReader reader = Files.newBufferedReader(path)) {
			properties.load(reader);
		} catch (IOException ignored) {
			return;
		}

		for (Counter counter : Counter.values()) {
			String value = properties.getProperty(counter.id);
			if (value != null) {
				// Boolean.parseBoolean gives false for anything other than a case-insensitive
				// "true", so a misspelled value turns the counter off.
				counter.enabled = Boolean.parseBoolean(value);
			}

			String warningValue = properties.getProperty(counter.id + ".warning");
			if (warningValue != null) {
				try {
					// Negative values are clamped to 0, so "-5" becomes 0, the same as a
					// non-number.
					counter.warningThreshold = Math.max(0, Integer.parseInt(warningValue));
				} catch (NumberFormatException ignored) {
					counter.warningThreshold = 0;
				}
			}

			String hotbarValue = properties.getProperty(counter.id + ".hotbar");
			if (hotbarValue != null) {
				counter.hotbarOnly = Boolean.parseBoolean(hotbarValue);
			}
		}
	}

	/**
	 * Writes three keys per counter, "<id>", "<id>.warning" and "<id>.hotbar", the same keys
	 * loadConfig reads. IO errors are swallowed, so the in-memory values keep working while the
	 * file may fall behind.
	 */
	private static void saveConfig() {
		Properties properties = new Properties();
		for (Counter counter : Counter.values()) {
			properties.setProperty(counter.id, Boolean.toString(counter.enabled));
			properties.setProperty(counter.id + ".warning", Integer.toString(counter.warningThreshold));
			properties.setProperty(counter.id + ".hotbar", Boolean.toString(counter.hotbarOnly));
		}

		Path path = getConfigPath();
		try {
			// Creates the config folder first, so the write does not fail on a fresh game
			// directory.
			Files.createDirectories(path.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(path)) {
				properties.store(writer, "PvP Counter item toggles");
			}
		} catch (IOException ignored) {
		}
	}

	private static Path getConfigPath() {
		return class_310.method_1551().field_1697.toPath()
			.resolve("config")
			.resolve("pvp-counters.properties");
	}

	/**
	 * Declaration order sets the order of the HUD lines and the menu rows. The three non-final
	 * fields are global mutable state shared by the HUD, the menu and the config code.
	 */
	private enum Counter {
		TOTEMS("totems", "Totems", class_1802.field_8288, TEXT_COLOR),
		GAPS("gaps", "Gaps", class_1802.field_8463, 0xFFFFC83D),
		EGAPS("egaps", "Egaps", class_1802.field_8367, 0xFFFF66D8),
		PEARLS("pearls", "Pearls", class_1802.field_8634, 0xFF41D6B3),
		XP("xp", "XP", class_1802.field_8287, 0xFF79FF4D),
		COBWEBS("cobwebs", "Cobwebs", class_1802.field_8786, 0xFFE8E8E8),
		CRYSTALS("crystals", "Crystals", class_1802.field_8301, 0xFFFF8CFF),
		OBSIDIAN("obsidian", "Obsidian", class_1802.field_8281, 0xFF7B5CFF),
		GLOWSTONE("glowstone", "Glowstone", class_1802.field_8801, 0xFFFFD95A),
		ANCHORS("anchors", "Anchors", class_1802.field_23141, 0xFFFF4D5E);

		private final String id;
		private final String label;
		private final class_1792 item;
		private final int color;
		private boolean enabled = true;
		private int warningThreshold;
		private boolean hotbarOnly;

		Counter(String id, String label, class_1792 item, int color) {
			this.id = id;
			this.label = label;
			this.item = item;
			this.color = color;
		}
	}

	/**
	 * Its hit testing in method_25402 repeats the layout math of method_25394, so any change to
	 * offsets or sizes must be made in both.
	 */
	private static class CounterMenuScreen extends class_437 {
		private static final int ROW_HEIGHT = 18;
		private static final int PANEL_WIDTH = 340;
		private static final int BOX_WIDTH = 42;
		private static final int HOTBAR_BOX_WIDTH = 54;
		private static final int BOX_HEIGHT = 14;

		private final class_310 client;
		private Counter selectedCounter;

		CounterMenuScreen(class_310 client) {
			super(class_2561.method_43470("PvP Counters"));
			this.client = client;
		}

		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			context.method_25294(0, 0, this.field_22789, this.field_22790, BACKGROUND_COLOR);

			int panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
			int panelTop = 38;
			int panelRight = panelLeft + PANEL_WIDTH;
			// Row area starts 42 pixels below the top; with ten counters the bottom is 38 + 42 +
			// 180 = 260.
			int panelBottom = panelTop + 42 + Counter.values().length * ROW_HEIGHT;

			context.method_25294(panelLeft, panelTop, panelRight, panelBottom, MENU_BACKGROUND_COLOR);
			context.method_25294(panelLeft, panelTop, panelRight, panelTop + 1, MENU_BORDER_COLOR);
			context.method_25294(panelLeft, panelBottom - 1, panelRight, panelBottom, MENU_BORDER_COLOR);
			context.method_25294(panelLeft, panelTop, panelLeft + 1, panelBottom, MENU_BORDER_COLOR);
			context.method_25294(panelRight - 1, panelTop, panelRight, panelBottom, MENU_BORDER_COLOR);
			context.method_51433(this.field_22793, "PvP Counters", panelLeft + 12, panelTop + 10, TEXT_COLOR, true);
			context.method_51433(this.field_22793, "Right Shift/Esc closes | 0 = no warning", panelLeft + 12, panelTop + 24, 0xFFB8B8B8, true);

			int y = panelTop + 42;
			for (Counter counter : Counter.values()) {
				boolean hovered = mouseX >= panelLeft + 8 && mouseX <= panelRight - 8
					&& mouseY >= y && mouseY < y + ROW_HEIGHT;
				int rowColor = hovered ? 0x553A3A3A : 0x33111111;
				String status = (counter.enabled ? "[ON] " : "[OFF] ") + counter.label;
				int statusColor = counter.enabled ? 0xFF7CFF8C : 0xFFFF7777;

				// Boxes are laid out from the right edge. For a panel from 50 to 390, the warn box
				// spans 332 to 374 and the hotbar box spans 236 to 290.
				int warnBoxRight = panelRight - 16;
				int warnBoxLeft = warnBoxRight - BOX_WIDTH;
				int hotbarBoxRight = warnBoxLeft - 42;
				int hotbarBoxLeft = hotbarBoxRight - HOTBAR_BOX_WIDTH;
				int boxTop = y + 2;
				// A white border and text mark the counter whose threshold receives typed digits.
				boolean selectedThreshold = selectedCounter == counter;
				context.method_25294(panelLeft + 8, y, panelRight - 8, y + ROW_HEIGHT - 2, rowColor);
				context.method_51433(this.field_22793, status, panelLeft + 14, y + 5, statusColor, true);

				context.method_51433(this.field_22793, "hotbar", hotbarBoxLeft - 42, y + 5, 0xFFB8B8B8, true);
				context.method_25294(hotbarBoxLeft, boxTop, hotbarBoxRight, boxTop + BOX_HEIGHT,
					counter.hotbarOnly ? 0xAA153A18 : 0xAA000000);
				drawBox(context, hotbarBoxLeft, boxTop, HOTBAR_BOX_WIDTH, BOX_HEIGHT,
					counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				context.method_51433(this.field_22793, counter.hotbarOnly ? "ON" : "OFF",
					hotbarBoxLeft + 15, boxTop + 4,
					counter.hotbarOnly ? 0xFF7CFF8C : 0xFFFF7777, true);

				context.method_51433(this.field_22793, "warn", warnBoxLeft - 30, y + 5, 0xFFB8B8B8, true);
				context.method_25294(warnBoxLeft, boxTop, warnBoxRight, boxTop + BOX_HEIGHT, 0xAA000000);
				drawBox(context, warnBoxLeft, boxTop, BOX_WIDTH, BOX_HEIGHT,
					selectedThreshold ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				context.method_51433(this.field_22793, Integer.toString(counter.warningThreshold),
					warnBoxLeft + 4, boxTop + 4,
					selectedThreshold ? 0xFFFFFFFF : TEXT_COLOR, true);

				y += ROW_HEIGHT;
			}
		}

		@Override
		public boolean method_25402(class_11909 click, boolean doubled) {
			double mouseX = click.comp_4798();
			double mouseY = click.comp_4799();
			int button = click.method_74245();
			// Only button 0 is handled here; other buttons fall through to the superclass.
			if (button != 0) {
				return super.method_25402(click, doubled);
			}

			int panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
			int y = 38 + 42;
			for (Counter counter : Counter.values()) {
				int warnBoxRight = panelLeft + PANEL_WIDTH - 16;
				int warnBoxLeft = warnBoxRight - BOX_WIDTH;
				int hotbarBoxRight = warnBoxLeft - 42;
				int hotbarBoxLeft = hotbarBoxRight - HOTBAR_BOX_WIDTH;
				int boxTop = y + 2;
				// A click on the warn box only selects the counter for editing; nothing is saved
				// until a digit or delete key changes the value.
				if (mouseX >= warnBoxLeft && mouseX <= warnBoxRight && mouseY >= boxTop && mouseY <= boxTop + BOX_HEIGHT) {
					this.selectedCounter = counter;
					return true;
				}
				// Selection is cleared before toggling, so later digits cannot edit a row the user
				// has moved away from.
				if (mouseX >= hotbarBoxLeft && mouseX <= hotbarBoxRight && mouseY >= boxTop && mouseY <= boxTop + BOX_HEIGHT) {
					counter.hotbarOnly = !counter.hotbarOnly;
					this.selectedCounter = null;
					saveConfig();
					return true;
				}
				// The toggle zone ends 46 pixels left of the hotbar box, which leaves out the
				// "hotbar" label. With a panel from 50 to 390 it covers x from 58 up to 190.
				if (mouseX >= panelLeft + 8 && mouseX < hotbarBoxLeft - 46 && mouseY >= y && mouseY < y + ROW_HEIGHT) {
					counter.enabled = !counter.enabled;
					this.selectedCounter = null;
					saveConfig();
					return true;
				}
				y += ROW_HEIGHT;
			}

			return super.method_25402(click, doubled);
		}

		@Override
		public boolean method_25404(class_11908 input) {
			int keyCode = input.comp_4795();
			// Both keys close through method_25419, so closing always saves.
			if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT) {
				this.method_25419();
				return true;
			}

			if (selectedCounter != null) {
				if (keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
					// Integer division drops the last digit: 125 becomes 12, then 1, then 0.
					selectedCounter.warningThreshold /= 10;
					saveConfig();
					return true;
				}
				// Left and Right only end editing; the value stays as it is.
				if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
					selectedCounter = null;
					return true;
				}
			}

			return super.method_25404(input);
		}

		@Override
		public boolean method_25400(class_11905 input) {
			if (selectedCounter == null) {
				return super.method_25400(input);
			}

			// Typed digits are appended to the selected warning threshold
			int codePoint = input.comp_4793();
			if (codePoint >= '0' && codePoint <= '9') {
				int digit = codePoint - '0';
				// Appends a digit and caps at 999. Starting from 12, typing 5 gives 125; starting
				// from 999, typing 1 gives 9991, which is capped to 999.
				selectedCounter.warningThreshold = Math.min(999, selectedCounter.warningThreshold * 10 + digit);
				saveConfig();
				return true;
			}
			// With a counter selected, non-digit characters are consumed without being passed to
			// the superclass.
			return false;
		}

		@Override
		public void method_25419() {
			// Saves before clearing the screen, so edits are written even when the screen is
			// closed another way than by a key.
			saveConfig();
			this.client.method_1507(null);
		}

		@Override
		public boolean method_25421() {
			return false;
		}

		/**
		 * Draws a one-pixel outline inside the given rectangle, so it sits on top of a fill of the
		 * same size.
		 */
		private void drawBox(class_332 context, int x, int y, int width, int height, int color) {
			context.method_25294(x, y, x + width, y + 1, color);
			context.method_25294(x, y + height - 1, x + width, y + height, color);
			context.method_25294(x, y, x + 1, y + height, color);
			context.method_25294(x + width - 1, y, x + width, y + height, color);
		}
	}
}
