// Stand-in for Minecraft 1.21.9's typed character (intermediary class_11905): its code point.
package net.minecraft;

public record class_11905(int comp_4793) {
}
