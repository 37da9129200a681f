// Stand-in for Minecraft 1.21's Screen (intermediary class_437): input arrives as
// (double, double, int), (int, int, int) and (char, int).
package net.minecraft;

public class class_437 {
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		return false;
	}

	/**
	 * Minecraft's Screen closes on Escape here, but this stub ignores every key.
	 */
	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		return false;
	}

	public boolean method_25400(char character, int modifiers) {
		return false;
	}

	public void method_25419() {
		class_310.method_1551().method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	void key(int key) {
		method_25404(key, 0, 0);
	}

	void type(char character) {
		method_25400(character, 0);
	}

	void click(double x, double y, int button) {
		method_25402(x, y, button);
	}
}
