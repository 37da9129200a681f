// Stand-in for the start of Minecraft 26.1 to 26.2: java -jar minecraft-26.1.jar --gameDir DIR [--version V]
package net.minecraft.client.main;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;

public class Main {
	public static void main(String[] args) throws Exception {
		Launcher.start(args, "26.2", Minecraft::new);
	}
}
