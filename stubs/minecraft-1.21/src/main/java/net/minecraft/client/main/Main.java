// Stand-in for the start of Minecraft 1.21 to 1.21.8: java -jar minecraft-1.21.jar --gameDir DIR [--version V]
package net.minecraft.client.main;

import net.fabricmc.loader.impl.Launcher;
import net.minecraft.class_310;

public class Main {
	public static void main(String[] args) throws Exception {
		Launcher.start(args, "1.21.8", class_310::new);
	}
}
