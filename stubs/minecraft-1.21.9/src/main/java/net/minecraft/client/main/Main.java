// Stand-in for the start of Minecraft 1.21.9 to 1.21.11: java -jar minecraft-1.21.9.jar --gameDir DIR [--version V]
package net.minecraft.client.main;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.class_310;

public class Main {
	public static void main(String[] args) throws Exception {
		Launcher.start(args, "1.21.11", class_310::new);
	}
}
