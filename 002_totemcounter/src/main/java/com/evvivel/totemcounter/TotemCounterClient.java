/*
 * Counts chosen items in the local player's inventory and draws one coloured line per counter at
 * the top-left of the HUD, with a red "!" when a count is at or below its warning threshold. All
 * settings live as mutable fields on the Counter enum constants, so the HUD renderer and the menu
 * screen read and write the same state. The config file is read once at client start, before the
 * key, tick and HUD handlers are registered. A tick handler opens CounterMenuScreen on the menu
 * key, and each edit in that screen is written back at once by saveConfig.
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
	/**
	 * X and Y place the first HUD line, and each further visible counter is drawn LINE_HEIGHT
	 * pixels lower. Colours are ARGB, so 0x66 in the top byte makes a translucent backdrop.
	 */
	private static final int X = 6;
	private static final int Y = 6;
	private static final int LINE_HEIGHT = 14;
	private static final int TEXT_COLOR = 0xFFF4D35E;
	private static final int BACKGROUND_COLOR = 0x66000000;
	private static final int MENU_BACKGROUND_COLOR = 0xDD101014;
	private static final int MENU_BORDER_COLOR = 0xFFF4D35E;

	/**
	 * The id is the key prefix in the properties file, and label and colour are what the HUD
	 * shows. The three non-final fields are process-wide settings shared by the HUD and the menu.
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
		/**
		 * These defaults stay in force when the config file or a key is missing: enabled, no
		 * warning, whole inventory.
		 */
		private boolean enabled = true;
		/**
		 * Zero means no warning. Loading clamps negatives to 0, and menu typing caps it at 999.
		 */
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
	 * Assigned once in onInitializeClient and polled by the tick handler.
	 */
	private static class_304 openMenuKey;

	@Override
	public void onInitializeClient() {
		// Loading before the handlers are registered lets the first frame already use the saved
		// settings.
		loadConfig();
		openMenuKey = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.totem_counter.menu",
			class_3675.class_307.field_1668,
			GLFW.GLFW_KEY_RIGHT_SHIFT,
			"key.categories.misc"
		));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The loop drains every queued press in one tick. The menu opens only while no screen
			// is open, so extra presses never stack screens.
			while (openMenuKey.method_1436()) {
				if (client.field_1755 == null) {
					client.method_1507(new CounterMenuScreen(client));
				}
			}
		});
		HudRenderCallback.EVENT.register((context, tickCounter) -> renderHud(context));
	}

	private static void renderHud(class_332 context) {
		class_310 client = class_310.method_1551();
		// Nothing is drawn without a player, or while the HUD is hidden (F1).
		if (client.field_1724 == null || client.field_1690.field_1842) {
			return;
		}

		int y = Y;
		for (Counter counter : Counter.values()) {
			if (!counter.enabled) {
				continue;
			}

			// The count is recomputed every frame, so the HUD follows inventory changes with no
			// caching.
			int count = countItem(client.field_1724.method_31548(), counter.item, counter.hotbarOnly);
			// A counter with a warning threshold stays visible even at zero.
			if (count <= 0 && counter.warningThreshold <= 0) {
				continue;
			}

			// With threshold 3, a count of 2 warns and 5 does not. With threshold 0 a counter
			// never warns.
			boolean warning = counter.warningThreshold > 0 && count <= counter.warningThreshold;
			String text = counter.label + ": " + count;
			// The width is measured with " !" included, so the backdrop also covers the marker.
			int width = client.field_1772.method_1727(text + (warning ? " !" : ""));
			// The backdrop pads the text by 3 pixels on each side and spans from 3 above y to 11
			// below it.
			context.method_25294(X - 3, y - 3, X + width + 3, y + 11, BACKGROUND_COLOR);
			context.method_51433(client.field_1772, text, X, y, counter.color, true);
			if (warning) {
				// The marker starts where "label: count " ends, so it sits one space after the
				// number.
				context.method_51433(client.field_1772, "!", X + client.field_1772.method_1727(text + " "), y, 0xFFFF3030, true);
			}

			y += LINE_HEIGHT;
		}
	}

	private static int countItem(class_1661 inventory, class_1792 item, boolean hotbarOnly) {
		int total = 0;
		// Hotbar-only counting scans slots 0 to 8. The min keeps the loop in range if the
		// inventory reports fewer than nine slots.
		int slots = hotbarOnly ? Math.min(9, inventory.method_5439()) : inventory.method_5439();
		for (int i = 0; i < slots; i++) {
			class_1799 stack = inventory.method_5438(i);
			// Matching stacks are summed by count, so stacks of 64 and 3 give 67.
			if (stack.method_31574(item)) {
				total += stack.method_7947();
			}
		}
		return total;
	}

	private static void loadConfig() {
		Path path = getConfigPath();
		// Without a file every counter keeps its defaults.
		if (!Files.exists(path)) {
			return;
		}

		Properties properties = new Properties();
		try (BufferedReader reader = Files.newBufferedReader(path)) {
			properties.load(reader);
		} catch (IOException ignored) {
			// A read failure returns before any value is applied, so all defaults stay.
			return;
		}

		for (Counter counter : Counter.values()) {
			String value = properties.getProperty(counter.id);
			if (value != null) {
				// Any value other than "true", in any letter case, disables the counter.
				counter.enabled = Boolean.parseBoolean(value);
			}
			String warningValue = properties.getProperty(counter.id + ".warning");
			if (warningValue != null) {
				try {
					// "-4" becomes 0 through the max, and "abc" becomes 0 through the catch.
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

	private static void saveConfig() {
		Properties properties = new Properties();
		// All three keys are written for every counter, for example totems, totems.warning and
		// totems.hotbar, so the file always holds a full set.
		for (Counter counter : Counter.values()) {
			properties.setProperty(counter.id, Boolean.toString(counter.enabled));
			properties.setProperty(counter.id + ".warning", Integer.toString(counter.warningThreshold));
			properties.setProperty(counter.id + ".hotbar", Boolean.toString(counter.hotbarOnly));
		}

		Path path = getConfigPath();
		try {
			// Creating the parent folders lets the first save succeed when the config folder does
			// not exist yet.
			Files.createDirectories(path.getParent());
			try (BufferedWriter writer = Files.newBufferedWriter(path)) {
				properties.store(writer, "PvP Counter item toggles");
			}
		} catch (IOException ignored) {
			// Saving is best effort; the settings stay in memory.
		}
	}

	private static Path getConfigPath() {
		// The file sits in a config folder under the directory held in field_1697.
		return class_310.method_1551().field_1697.toPath().resolve("config").resolve("pvp-counters.properties");
	}

	/**
	 * Renders the settings panel and turns clicks and keys into changes on the Counter fields,
	 * saving after each change.
	 */
	private static class CounterMenuScreen extends class_437 {
		private static final int ROW_HEIGHT = 18;
		private static final int PANEL_WIDTH = 340;
		private static final int BOX_WIDTH = 42;
		private static final int HOTBAR_BOX_WIDTH = 54;
		private static final int BOX_HEIGHT = 14;
		private final class_310 client;
		/**
		 * This is the counter whose warning box takes typed digits. Null means no box is selected.
		 */
		private Counter selectedCounter;

		CounterMenuScreen(class_310 client) {
			super(class_2561.method_43470("PvP Counters"));
			this.client = client;
		}

		@Override
		public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
			context.method_25294(0, 0, this.field_22789, this.field_22790, BACKGROUND_COLOR);

			// The panel is centred horizontally. With ten counters it is 42 + 10 × 18 = 222 pixels
			// tall.
			int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
			int panelY = 38;
			int panelHeight = 42 + Counter.values().length * ROW_HEIGHT;
			context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, MENU_BACKGROUND_COLOR);
			drawBox(context, panelX, panelY, PANEL_WIDTH, panelHeight, MENU_BORDER_COLOR);
			context.method_51433(this.field_22793, "PvP Counters", panelX + 12, panelY + 10, TEXT_COLOR, true);
			context.method_51433(this.field_22793, "Right Shift/Esc closes | 0 = no warning", panelX + 12, panelY + 24, 0xFFB8B8B8, true);

			int y = panelY + 42;
			for (Counter counter : Counter.values()) {
				boolean hovered = mouseX >= panelX + 8 && mouseX <= panelX + PANEL_WIDTH - 8
					&& mouseY >= y && mouseY < y + ROW_HEIGHT;
				int rowColor = hovered ? 0x553A3A3A : 0x33111111;
				String state = counter.enabled ? "[ON] " : "[OFF] ";
				int stateColor = counter.enabled ? 0xFF7CFF8C : 0xFFFF7777;
				// This works out to boxX = panelX + 282 and hotbarBoxX = panelX + 186. The click
				// handler repeats this math, so both places must change together.
				int boxX = panelX + PANEL_WIDTH - 8 - BOX_WIDTH - 8;
				int hotbarBoxX = boxX - HOTBAR_BOX_WIDTH - 42;
				int boxY = y + 2;
				boolean selected = this.selectedCounter == counter;

				context.method_25294(panelX + 8, y, panelX + PANEL_WIDTH - 8, y + ROW_HEIGHT - 2, rowColor);
				context.method_51433(this.field_22793, state + counter.label, panelX + 14, y + 5, stateColor, true);
				context.method_51433(this.field_22793, "hotbar", hotbarBoxX - 42, y + 5, 0xFFB8B8B8, true);
				context.method_25294(hotbarBoxX, boxY, hotbarBoxX + HOTBAR_BOX_WIDTH, boxY + BOX_HEIGHT,
					counter.hotbarOnly ? 0xAA153A18 : 0xAA000000);
				drawBox(context, hotbarBoxX, boxY, HOTBAR_BOX_WIDTH, BOX_HEIGHT, counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				context.method_51433(this.field_22793, counter.hotbarOnly ? "ON" : "OFF", hotbarBoxX + 15, boxY + 4, counter.hotbarOnly ? 0xFF7CFF8C : 0xFFFF7777, true);
				context.method_51433(this.field_22793, "warn", boxX - 30, y + 5, 0xFFB8B8B8, true);
				context.method_25294(boxX, boxY, boxX + BOX_WIDTH, boxY + BOX_HEIGHT, 0xAA000000);
				drawBox(context, boxX, boxY, BOX_WIDTH, BOX_HEIGHT, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				context.method_51433(this.field_22793, Integer.toString(counter.warningThreshold), boxX + 4, boxY + 4, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR, true);
				y += ROW_HEIGHT;
			}
		}

		@Override
		public boolean method_25402(double mouseX, double mouseY, int button) {
			if (button != 0) {
				return super.method_25402(mouseX, mouseY, button);
			}

			int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
			// First row starts at the panel top (38) plus the header (42).
			int y = 80;
			for (Counter counter : Counter.values()) {
				// Hits are tested in this order: warning box, then hotbar box, then the name area.
				// The first hit consumes the click.
				int boxX = panelX + PANEL_WIDTH - 8 - BOX_WIDTH - 8;
				int hotbarBoxX = boxX - HOTBAR_BOX_WIDTH - 42;
				int boxY = y + 2;
				if (mouseX >= boxX && mouseX <= boxX + BOX_WIDTH && mouseY >= boxY && mouseY <= boxY + BOX_HEIGHT) {
					this.selectedCounter = counter;
					return true;
				}
				if (mouseX >= hotbarBoxX && mouseX <= hotbarBoxX + HOTBAR_BOX_WIDTH && mouseY >= boxY && mouseY <= boxY + BOX_HEIGHT) {
					counter.hotbarOnly = !counter.hotbarOnly;
					this.selectedCounter = null;
					saveConfig();
					return true;
				}
				// The name area ends at hotbarBoxX - 46, which is panelX + 140.
				if (mouseX >= panelX + 8 && mouseX < hotbarBoxX - 46 && mouseY >= y && mouseY < y + ROW_HEIGHT) {
					counter.enabled = !counter.enabled;
					this.selectedCounter = null;
					saveConfig();
					return true;
				}
				y += ROW_HEIGHT;
			}
			return super.method_25402(mouseX, mouseY, button);
		}

		@Override
		public boolean method_25404(int keyCode, int scanCode, int modifiers) {
			if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT) {
				this.method_25419();
				return true;
			}
			if (this.selectedCounter != null) {
				// Backspace/Delete drop the last digit of the threshold.
				if (keyCode == GLFW.GLFW_KEY_BACKSPACE || keyCode == GLFW.GLFW_KEY_DELETE) {
					// Integer division drops the last digit, so 125 becomes 12, then 1, then 0.
					this.selectedCounter.warningThreshold /= 10;
					saveConfig();
					return true;
				}
				if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
					// The arrow keys only deselect, and nothing is saved because no value changed.
					this.selectedCounter = null;
					return true;
				}
			}
			return super.method_25404(keyCode, scanCode, modifiers);
		}

		@Override
		public boolean method_25400(char character, int modifiers) {
			if (this.selectedCounter == null) {
				return super.method_25400(character, modifiers);
			}
			if (character >= '0' && character <= '9') {
				int digit = character - '0';
				// Typing appends a digit, so 12 then '5' gives 125. From 150, a '0' would give
				// 1500 and is capped to 999.
				this.selectedCounter.warningThreshold = Math.min(999, this.selectedCounter.warningThreshold * 10 + digit);
				saveConfig();
				return true;
			}
			// While a box is selected, any character that is not a digit is swallowed rather than
			// passed to the parent.
			return false;
		}

		@Override
		public void method_25419() {
			// Every close path saves first, then clears the client's current screen through
			// method_1507.
			saveConfig();
			this.client.method_1507(null);
		}

		@Override
		public boolean method_25421() {
			return false;
		}

		/**
		 * Draws only an outline, as four strips one pixel thick along the top, bottom, left and
		 * right edges of the given rectangle.
		 */
		private void drawBox(class_332 context, int x, int y, int width, int height, int color) {
			context.method_25294(x, y, x + width, y + 1, color);
			context.method_25294(x, y + height - 1, x + width, y + height, color);
			context.method_25294(x, y, x + 1, y + height, color);
			context.method_25294(x + width - 1, y, x + width, y + height, color);
		}
	}
}
