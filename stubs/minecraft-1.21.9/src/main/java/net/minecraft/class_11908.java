// Stand-in for Minecraft 1.21.9's key input (intermediary class_11908): the GLFW key code.
package net.minecraft;

public record class_11908(int comp_4795) {
}
