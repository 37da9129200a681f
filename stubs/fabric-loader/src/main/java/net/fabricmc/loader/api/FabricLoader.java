// Stand-in for Fabric Loader's FabricLoader: the running game's version and config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

public final class FabricLoader {
	private static FabricLoader instance;
	private final String minecraftVersion;
	private final Path gameDir;

	/**
	 * The loader of a start: from now on getInstance() returns it.
	 */
	public FabricLoader(String minecraftVersion, Path gameDir) {
		this.minecraftVersion = minecraftVersion;
		this.gameDir = gameDir;
		instance = this;
	}

	public static FabricLoader getInstance() {
		return instance;
	}

	/**
	 * Only the "minecraft" container is known: its version is the running game's.
	 */
	public Optional<ModContainer> getModContainer(String id) {
		// The real loader finds every loaded mod, but here other ids give empty.
		return id.equals("minecraft") ? Optional.of(() -> () -> () -> minecraftVersion) : Optional.empty();
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
