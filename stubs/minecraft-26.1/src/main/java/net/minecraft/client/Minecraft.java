// Stand-in for Minecraft's client: one player, a 640 by 360 scaled window, and the player's
// input, ticks and frames as the host's commands play them. The mod finds "screen",
// "setScreen(Screen)" and the options' "hideGui" by reflection, so they are public.
package net.minecraft.client;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Minecraft implements Launcher.Game {
	private static Minecraft instance;
	public final File gameDirectory;
	public final LocalPlayer player = new LocalPlayer();
	public final Options options = new Options();
	public final Font font = new Font();
	public Screen screen;
	private double mouseX;
	private double mouseY;

	public Minecraft(File gameDirectory) {
		this.gameDirectory = gameDirectory;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/**
	 * Unlike Minecraft, which calls init on the new screen, this only sets a fixed 640 by 360 size
	 * and the font.
	 */
	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.width = 640;
			screen.height = 360;
			screen.font = font;
		}
	}

	@Override
	public void give(String item, int count, int slot) {
		if (!Items.BY_NAME.containsKey(item)) {
			throw new IllegalArgumentException(item);
		}
		player.getInventory().setItem(slot, count == 0 ? ItemStack.EMPTY : new ItemStack(Items.BY_NAME.get(item), count));
	}

	/**
	 * A key goes to the open screen; with none, F1 hides or shows the HUD and any other key clicks
	 * the key mappings on it.
	 */
	@Override
	public void key(int key) {
		if (screen != null) {
			screen.keyPressed(new KeyEvent(key));
		} else if (key == 290) {
			options.hideGui = !options.hideGui;
		} else {
			KeyMappingHelper.press(key);
		}
	}

	@Override
	public void type(String text) {
		for (char character : text.toCharArray()) {
			if (screen != null) {
				screen.charTyped(new CharacterEvent(character));
			}
		}
	}

	@Override
	public void click(double x, double y, int button) {
		mouseX = x;
		mouseY = y;
		if (screen != null) {
			screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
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
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		DeltaTracker deltaTracker = new DeltaTracker() {
		};
		for (HudElement element : HudElementRegistry.elements()) {
			element.extractRenderState(graphics, deltaTracker);
		}
		if (screen != null) {
			screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 1);
		}
	}
}
