// Stand-in for Minecraft's DrawContext (intermediary class_332): prints each draw call on
// standard output, one a line.
package net.minecraft;

public class class_332 {
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
	}

	/**
	 * Minecraft's drawText returns the x where the text ends, while this returns nothing.
	 */
	public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
		System.out.printf("text %d %d #%08X %s%n", x, y, color, text);
	}
}
