// Stand-in for Minecraft's DeltaTracker: the time between frames, which nothing here reads.
package net.minecraft.client;

public interface DeltaTracker {
}
