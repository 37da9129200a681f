// Stand-in for Minecraft's Screen: shown by the client, which hands it the window size, the font
// and the player's input.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Screen {
	public int width;
	public int height;
	public Font font;

	protected Screen(Component title) {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	/**
	 * Darkens the whole screen behind a menu.
	 */
	public void extractTransparentBackground(GuiGraphicsExtractor graphics) {
		graphics.fill(0, 0, width, height, 0xC0101010);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		return false;
	}

	/**
	 * Unlike Minecraft, Escape does not close the screen here.
	 */
	public boolean keyPressed(KeyEvent event) {
		return false;
	}

	public boolean charTyped(CharacterEvent event) {
		return false;
	}

	public void onClose() {
		Minecraft.getInstance().setScreen(null);
	}

	public boolean isPauseScreen() {
		return true;
	}
}
