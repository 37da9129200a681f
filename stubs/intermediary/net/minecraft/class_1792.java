// Stand-in for Minecraft's Item (intermediary class_1792): an item is known by its identity.
package net.minecraft;

public class class_1792 {
}
