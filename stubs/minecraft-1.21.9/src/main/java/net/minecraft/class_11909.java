// Stand-in for Minecraft 1.21.9's mouse click (intermediary class_11909): where and which button.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int method_74245) {
}
