/*
 * Fabric client mod that draws a corner HUD list of how many of several PvP items the player
 * carries, and offers a menu screen to change which items are listed and how. onInitializeClient
 * loads saved settings, registers a key whose presses the end-of-tick handler turns into opening
 * the menu, and adds the HUD element. The shared state is the mutable fields on each Counter
 * constant: loadConfig writes them at startup, renderHud reads them every frame, and the menu
 * edits them and calls saveConfig after each change. Reflection is used to read and set the
 * current screen and to read the hide-GUI option.
 */
package com.evvivel.totemcounter;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public class TotemCounterClient implements ClientModInitializer
{
	private static final Identifier HUD_ID = Identifier.fromNamespaceAndPath("totem_counter", "totem_count");
	/**
	 * Top-left of the first HUD line; each visible line sits LINE_HEIGHT lower, so the third drawn
	 * line is at y = 6 + 2 * 14 = 34.
	 */
	private static final int X = 6;
	private static final int Y = 6;
	private static final int LINE_HEIGHT = 14;
	private static final int TEXT_COLOR = 0xFFF4D35E;
	private static final int BACKGROUND_COLOR = 0x66000000;
	private static final int MENU_BACKGROUND_COLOR = 0xDD101014;
	private static final int MENU_BORDER_COLOR = 0xFFF4D35E;

	/**
	 * Assigned once in onInitializeClient and polled by the tick handler registered there.
	 */
	private static KeyMapping openMenuKey;

	@Override
	public void onInitializeClient()
	{
		// Loading before the HUD is registered means the first rendered frame already uses the
		// saved toggles and thresholds.
		loadConfig();
		openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.totem_counter.menu",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_RIGHT_SHIFT,
			KeyMapping.Category.MISC
		));
		// The while loop drains every queued press in one tick; the menu only opens when no other
		// screen is showing, and once it is open the menu's own keyPressed handles Right Shift.
		ClientTickEvents.END_CLIENT_TICK.register(client ->
		{
			while (openMenuKey.consumeClick())
			{
				if (getCurrentScreen(client) == null)
				{
					setCurrentScreen(client, new CounterMenuScreen(client));
				}
			}
		});
		HudElementRegistry.addLast(HUD_ID, TotemCounterClient::renderHud);
	}

	private static void renderHud(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker)
	{
		Minecraft client = Minecraft.getInstance();

		// Nothing is drawn without a player, or while the GUI is hidden.
		if (client.player == null || isHudHidden(client))
		{
			return;
		}

		// Counts only drawn lines, so skipped counters leave no gaps in the list.
		int lineIndex = 0;

		for (Counter counter : Counter.values())
		{
			if (!counter.enabled)
			{
				continue;
			}

			int count = countItem(client.player.getInventory(), counter.item, counter.hotbarOnly);

			// A line shows when the item is present or a warning threshold is set, so a counter
			// with threshold 3 still shows "Pearls: 0 !" when none are carried.
			if (count > 0 || counter.warningThreshold > 0)
			{
				int y = Y + lineIndex * LINE_HEIGHT;
				// The threshold is inclusive: with threshold 2, a count of 2 warns and a count of
				// 3 does not.
				boolean warning = counter.warningThreshold > 0 && count <= counter.warningThreshold;
				String text = counter.label + ": " + count;
				if (warning)
				{
					text += " !";
				}
				// Width is measured on the text including " !", so the background box also covers
				// the red mark drawn below.
				int backgroundRight = X + client.font.width(text) + 3;
				graphics.fill(X - 3, y - 3, backgroundRight, y + 11, BACKGROUND_COLOR);
				// The label and count are drawn in the counter's colour; the mark is drawn
				// separately, offset by the width of "label: count " so it lands where the space
				// in the measured text ended.
				graphics.text(client.font, counter.label + ": " + count, X, y, counter.color, true);
				if (warning)
				{
					graphics.text(client.font, "!", X + client.font.width(counter.label + ": " + count + " "), y, 0xFFFF3030, true);
				}
				lineIndex++;
			}
		}
	}

	/**
	 * Sums stack sizes of every matching stack, so two stacks of 16 pearls give 32; with
	 * hotbarOnly only slots 0 to 8 are scanned, otherwise every slot the inventory reports.
	 */
	private static int countItem(Inventory inventory, Item item, boolean hotbarOnly)
	{
		int count = 0;
		// Math.min keeps the loop in range if the inventory reports fewer than nine slots.
		int slots = hotbarOnly ? Math.min(9, inventory.getContainerSize()) : inventory.getContainerSize();

		for (int slot = 0; slot < slots; slot++)
		{
			ItemStack stack = inventory.getItem(slot);

			if (stack.is(item))
			{
				count += stack.getCount();
			}
		}

		return count;
	}

	/**
	 * Returns the open screen, or null when none is open or none can be read; the tick handler
	 * treats null as "free to open the menu".
	 */
	private static Screen getCurrentScreen(Minecraft client)
	{
		try
		{
			return (Screen) Minecraft.class.getField("screen").get(client);
		}
		catch (ReflectiveOperationException ignored)
		{
			// Fall back to the first declared field holding a Screen.
			for (Field field : Minecraft.class.getDeclaredFields())
			{
				if (Screen.class.isAssignableFrom(field.getType()))
				{
					try
					{
						field.setAccessible(true);
						return (Screen) field.get(client);
					}
					catch (ReflectiveOperationException ignoredToo)
					{
						return null;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Passing null closes the current screen; this is how onClose leaves the menu.
	 */
	private static void setCurrentScreen(Minecraft client, Screen screen)
	{
		// invokeScreenMethod reports failure both when the method is missing and when calling it
		// throws, so either case falls through to the next attempt.
		if (invokeScreenMethod(client, "setScreen", screen))
		{
			return;
		}

		if (invokeScreenMethod(client, "setScreenAndShow", screen))
		{
			return;
		}

		// Last resort: the first public void method taking exactly one Screen, in the order
		// getMethods returns them.
		for (Method method : Minecraft.class.getMethods())
		{
			if (method.getReturnType() == void.class
				&& method.getParameterCount() == 1
				&& method.getParameterTypes()[0] == Screen.class)
			{
				try
				{
					method.invoke(client, screen);
				}
				catch (ReflectiveOperationException ignored)
				{
				}
				// Returns after the first matching method even if its call failed, so at most one
				// such method is ever tried.
				return;
			}
		}
	}

	private static boolean invokeScreenMethod(Minecraft client, String methodName, Screen screen)
	{
		try
		{
			Minecraft.class.getMethod(methodName, Screen.class).invoke(client, screen);
			return true;
		}
		catch (ReflectiveOperationException ignored)
		{
			return false;
		}
	}

	/**
	 * Any failure to find or read the hideGui field counts as not hidden, so the HUD keeps
	 * drawing.
	 */
	private static boolean isHudHidden(Minecraft client)
	{
		try
		{
			return client.options.getClass().getField("hideGui").getBoolean(client.options);
		}
		catch (ReflectiveOperationException ignored)
		{
			return false;
		}
	}

	/**
	 * With no file or a read error every counter keeps its defaults (enabled, threshold 0, whole
	 * inventory). Each counter reads three keys, such as totems, totems.warning and totems.hotbar;
	 * absent keys leave that setting unchanged.
	 */
	private static void loadConfig()
	{
		Path configPath = getConfigPath();

		if (!Files.exists(configPath))
		{
			return;
		}

		Properties properties = new Properties();

		try (BufferedReader reader = Files.newBufferedReader(configPath))
		{
			properties.load(reader);
		}
		catch (IOException ignored)
		{
			return;
		}

		for (Counter counter : Counter.values())
		{
			String value = properties.getProperty(counter.id);

			if (value != null)
			{
				// Boolean.parseBoolean yields true only for "true" in any case, so any other text
				// disables the counter.
				counter.enabled = Boolean.parseBoolean(value);
			}

			String threshold = properties.getProperty(counter.id + ".warning");

			if (threshold != null)
			{
				try
				{
					// Negative numbers become 0, and text that is not an integer also resets the
					// threshold to 0, meaning no warning.
					counter.warningThreshold = Math.max(0, Integer.parseInt(threshold));
				}
				catch (NumberFormatException ignored)
				{
					counter.warningThreshold = 0;
				}
			}

			String hotbarOnly = properties.getProperty(counter.id + ".hotbar");

			if (hotbarOnly != null)
			{
				counter.hotbarOnly = Boolean.parseBoolean(hotbarOnly);
			}
		}
	}

	/**
	 * Writes all three keys for every counter, rebuilding the whole file each time; I/O errors are
	 * swallowed, so changes then last only for the session.
	 */
	private static void saveConfig()
	{
		Properties properties = new Properties();

		for (Counter counter : Counter.values())
		{
			properties.setProperty(counter.id, Boolean.toString(counter.enabled));
			properties.setProperty(counter.id + ".warning", Integer.toString(counter.warningThreshold));
			properties.setProperty(counter.id + ".hotbar", Boolean.toString(counter.hotbarOnly));
		}

		Path configPath = getConfigPath();

		try
		{
			Files.createDirectories(configPath.getParent());

			try (BufferedWriter writer = Files.newBufferedWriter(configPath))
			{
				properties.store(writer, "Totem Counter item toggles");
			}
		}
		catch (IOException ignored)
		{
		}
	}

	private static Path getConfigPath()
	{
		return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("totem-counter-counters.properties");
	}

	/**
	 * Menu with one row per counter: clicking the label toggles the counter, clicking the hotbar
	 * box toggles hotbar-only counting, and clicking the warn box selects it for typed digits.
	 * extractRenderState and mouseClicked each compute the same layout, so any offset changed in
	 * one must be changed in the other.
	 */
	private static class CounterMenuScreen extends Screen
	{
		private static final int ROW_HEIGHT = 18;
		private static final int PANEL_WIDTH = 340;
		private static final int BOX_WIDTH = 42;
		private static final int HOTBAR_BOX_WIDTH = 54;
		private static final int BOX_HEIGHT = 14;
		private final Minecraft client;
		/**
		 * Counter whose warning box receives typed digits; null when no box is selected.
		 */
		private Counter selectedCounter;

		CounterMenuScreen(Minecraft client)
		{
			super(Component.literal("PvP Counters"));
			this.client = client;
		}

		@Override
		public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick)
		{
			this.extractTransparentBackground(graphics);

			// Centred panel; with ten counters its height is 42 header pixels plus 10 * 18 = 222.
			int panelX = (this.width - PANEL_WIDTH) / 2;
			int panelY = 38;
			int panelHeight = 42 + Counter.values().length * ROW_HEIGHT;
			graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, MENU_BACKGROUND_COLOR);
			graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + 1, MENU_BORDER_COLOR);
			graphics.fill(panelX, panelY + panelHeight - 1, panelX + PANEL_WIDTH, panelY + panelHeight, MENU_BORDER_COLOR);
			graphics.fill(panelX, panelY, panelX + 1, panelY + panelHeight, MENU_BORDER_COLOR);
			graphics.fill(panelX + PANEL_WIDTH - 1, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, MENU_BORDER_COLOR);
			graphics.text(this.font, "PvP Counters", panelX + 12, panelY + 10, TEXT_COLOR, true);
			graphics.text(this.font, "Right Shift/Esc closes | 0 = no warning", panelX + 12, panelY + 24, 0xFFB8B8B8, true);

			int y = panelY + 42;

			for (Counter counter : Counter.values())
			{
				// Vertical hover range is half-open so a pointer on a row boundary highlights only
				// one row.
				boolean rowHovered = mouseX >= panelX + 8 && mouseX <= panelX + PANEL_WIDTH - 8 && mouseY >= y && mouseY < y + ROW_HEIGHT;
				int rowColor = rowHovered ? 0x553A3A3A : 0x33111111;
				String prefix = counter.enabled ? "[ON] " : "[OFF] ";
				int textColor = counter.enabled ? 0xFF7CFF8C : 0xFFFF7777;
				// Warning box at panelX + 340 - 16 - 42 = panelX + 282, hotbar box 96 pixels to
				// its left at panelX + 186; each box's caption is drawn just left of it.
				int warningBoxX = panelX + PANEL_WIDTH - 16 - BOX_WIDTH;
				int hotbarBoxX = warningBoxX - 96;
				int boxY = y + 2;
				boolean selected = selectedCounter == counter;
				graphics.fill(panelX + 8, y, panelX + PANEL_WIDTH - 8, y + ROW_HEIGHT - 2, rowColor);
				graphics.text(this.font, prefix + counter.label, panelX + 14, y + 5, textColor, true);
				graphics.text(this.font, "hotbar", hotbarBoxX - 6 - 36, y + 5, 0xFFB8B8B8, true);
				graphics.fill(hotbarBoxX, boxY, hotbarBoxX + HOTBAR_BOX_WIDTH, boxY + BOX_HEIGHT, counter.hotbarOnly ? 0xAA153A18 : 0xAA000000);
				graphics.fill(hotbarBoxX, boxY, hotbarBoxX + HOTBAR_BOX_WIDTH, boxY + 1, counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				graphics.fill(hotbarBoxX, boxY + BOX_HEIGHT - 1, hotbarBoxX + HOTBAR_BOX_WIDTH, boxY + BOX_HEIGHT, counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				graphics.fill(hotbarBoxX, boxY, hotbarBoxX + 1, boxY + BOX_HEIGHT, counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				graphics.fill(hotbarBoxX + HOTBAR_BOX_WIDTH - 1, boxY, hotbarBoxX + HOTBAR_BOX_WIDTH, boxY + BOX_HEIGHT, counter.hotbarOnly ? 0xFF7CFF8C : MENU_BORDER_COLOR);
				graphics.text(this.font, counter.hotbarOnly ? "ON" : "OFF", hotbarBoxX + 15, boxY + 4, counter.hotbarOnly ? 0xFF7CFF8C : 0xFFFF7777, true);
				graphics.text(this.font, "warn", warningBoxX - 6 - 24, y + 5, 0xFFB8B8B8, true);
				graphics.fill(warningBoxX, boxY, warningBoxX + BOX_WIDTH, boxY + BOX_HEIGHT, 0xAA000000);
				graphics.fill(warningBoxX, boxY, warningBoxX + BOX_WIDTH, boxY + 1, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				graphics.fill(warningBoxX, boxY + BOX_HEIGHT - 1, warningBoxX + BOX_WIDTH, boxY + BOX_HEIGHT, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				graphics.fill(warningBoxX, boxY, warningBoxX + 1, boxY + BOX_HEIGHT, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				graphics.fill(warningBoxX + BOX_WIDTH - 1, boxY, warningBoxX + BOX_WIDTH, boxY + BOX_HEIGHT, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR);
				graphics.text(this.font, Integer.toString(counter.warningThreshold), warningBoxX + 4, boxY + 4, selected ? 0xFFFFFFFF : MENU_BORDER_COLOR, true);
				y += ROW_HEIGHT;
			}
		}

		@Override
		public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
		{
			// Only the left button edits; other buttons go to the default handling.
			if (event.button() != 0)
			{
				return super.mouseClicked(event, doubleClick);
			}

			int panelX = (this.width - PANEL_WIDTH) / 2;
			// Matches panelY 38 plus the 42-pixel header used when drawing.
			int y = 38 + 42;

			for (Counter counter : Counter.values())
			{
				int warningBoxX = panelX + PANEL_WIDTH - 16 - BOX_WIDTH;
				int hotbarBoxX = warningBoxX - 96;
				int boxY = y + 2;

				// Box hit tests include both edges, while the label test below excludes its right
				// and bottom edges.
				if (event.x() >= warningBoxX && event.x() <= warningBoxX + BOX_WIDTH && event.y() >= boxY && event.y() <= boxY + BOX_HEIGHT)
				{
					selectedCounter = counter;
					return true;
				}

				if (event.x() >= hotbarBoxX && event.x() <= hotbarBoxX + HOTBAR_BOX_WIDTH && event.y() >= boxY && event.y() <= boxY + BOX_HEIGHT)
				{
					counter.hotbarOnly = !counter.hotbarOnly;
					// Any other edit clears the selection so later digits do not go to a box the
					// user has left.
					selectedCounter = null;
					saveConfig();
					return true;
				}

				// The label area ends at hotbarBoxX - 46, i.e. panelX + 140, just before the
				// "hotbar" caption drawn at hotbarBoxX - 42.
				if (event.x() >= panelX + 8 && event.x() < hotbarBoxX - 46 && event.y() >= y && event.y() < y + ROW_HEIGHT)
				{
					counter.enabled = !counter.enabled;
					selectedCounter = null;
					saveConfig();
					return true;
				}

				y += ROW_HEIGHT;
			}

			return super.mouseClicked(event, doubleClick);
		}

		@Override
		public boolean keyPressed(KeyEvent event)
		{
			// Escape and Right Shift both close, matching the menu key's default binding so the
			// same key opens and closes the menu.
			if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_RIGHT_SHIFT)
			{
				onClose();
				return true;
			}

			if (selectedCounter != null)
			{
				if (event.key() == GLFW.GLFW_KEY_BACKSPACE || event.key() == GLFW.GLFW_KEY_DELETE)
				{
					// Integer division drops the last digit: 123 becomes 12, then 1, then 0.
					selectedCounter.warningThreshold = selectedCounter.warningThreshold / 10;
					saveConfig();
					return true;
				}

				// Left or Right ends editing without changing the value.
				if (event.key() == GLFW.GLFW_KEY_LEFT || event.key() == GLFW.GLFW_KEY_RIGHT)
				{
					selectedCounter = null;
					return true;
				}
			}

			return super.keyPressed(event);
		}

		@Override
		public boolean charTyped(CharacterEvent event)
		{
			if (selectedCounter == null)
			{
				return super.charTyped(event);
			}

			int codePoint = event.codepoint();

			if (codePoint >= '0' && codePoint <= '9')
			{
				// Appends the digit: 12 then '5' gives 125; the 999 cap keeps 999 then '9' at 999,
				// and the product cannot overflow an int.
				selectedCounter.warningThreshold = Math.min(999, selectedCounter.warningThreshold * 10 + (codePoint - '0'));
				saveConfig();
				return true;
			}

			// While a box is selected, non-digit characters are swallowed rather than passed to
			// the default handler.
			return false;
		}

		@Override
		public void onClose()
		{
			// Saves before closing so the file matches memory even if an earlier save failed.
			saveConfig();
			setCurrentScreen(this.client, null);
		}

		@Override
		public boolean isPauseScreen()
		{
			// The game keeps running while the menu is open.
			return false;
		}
	}

	/**
	 * Constant order sets both the HUD line order and the menu row order; id is the config key
	 * prefix and label the shown name.
	 */
	private enum Counter
	{
		TOTEMS("totems", "Totems", Items.TOTEM_OF_UNDYING, TEXT_COLOR),
		GAPS("gaps", "Gaps", Items.GOLDEN_APPLE, 0xFFFFC83D),
		EGAPS("egaps", "Egaps", Items.ENCHANTED_GOLDEN_APPLE, 0xFFFF66D8),
		PEARLS("pearls", "Pearls", Items.ENDER_PEARL, 0xFF41D6B3),
		XP("xp", "XP", Items.EXPERIENCE_BOTTLE, 0xFF79FF4D),
		COBWEBS("cobwebs", "Cobwebs", Items.COBWEB, 0xFFE8E8E8),
		CRYSTALS("crystals", "Crystals", Items.END_CRYSTAL, 0xFFFF8CFF),
		OBSIDIAN("obsidian", "Obsidian", Items.OBSIDIAN, 0xFF7B5CFF),
		GLOWSTONE("glowstone", "Glowstone", Items.GLOWSTONE, 0xFFFFD95A),
		ANCHORS("anchors", "Anchors", Items.RESPAWN_ANCHOR, 0xFFFF4D5E);

		private final String id;
		private final String label;
		private final Item item;
		private final int color;
		/**
		 * Defaults used when the config file lacks a key: shown, no warning, whole inventory
		 * counted.
		 */
		private boolean enabled = true;
		private int warningThreshold;
		private boolean hotbarOnly;

		Counter(String id, String label, Item item, int color)
		{
			this.id = id;
			this.label = label;
			this.item = item;
			this.color = color;
		}
	}
}
