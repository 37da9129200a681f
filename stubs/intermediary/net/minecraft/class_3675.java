// Stand-in for Minecraft's InputUtil (intermediary class_3675): here only the key type.
package net.minecraft;

public class class_3675 {
	public enum class_307 {
		field_1668
	}
}
