// Stand-in for Minecraft 1.21.9's Screen (intermediary class_437): input arrives as the records
// class_11909, class_11908 and class_11905.
package net.minecraft;

public class class_437 {
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	/**
	 * Escape does nothing here, while Minecraft's Screen closes itself on Escape in this method.
	 */
	public boolean method_25404(class_11908 input) {
		return false;
	}

	public boolean method_25400(class_11905 input) {
		return false;
	}

	public void method_25419() {
		class_310.method_1551().method_1507(null);
	}

	public boolean method_25421() {
		return true;
	}

	void key(int key) {
		method_25404(new class_11908(key));
	}

	void type(char character) {
		method_25400(new class_11905(character));
	}

	void click(double x, double y, int button) {
		method_25402(new class_11909(x, y, button), false);
	}
}
