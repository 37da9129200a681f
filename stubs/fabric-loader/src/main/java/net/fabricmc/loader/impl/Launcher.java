// Stand-in for the start of a Fabric client: Fabric Loader's part (the mods in GAMEDIR/mods and
// their client entrypoints) and the game's, which here plays the player's commands from standard
// input. Every stand-in host starts through it.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class Launcher {
	/**
	 * Only string entries of the "client" array are found, whereas Fabric Loader also accepts
	 * objects with an adapter and a value.
	 */
	private static final Pattern CLIENT_ENTRYPOINTS = Pattern.compile("\"client\"\\s*:\\s*\\[([^\\]]*)\\]");
	private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");

	/**
	 * What the player does in a running game, one method a command.
	 */
	public interface Game {
		void give(String item, int count, int slot);

		void key(int key);

		void type(String text);

		void click(double x, double y, int button);

		void tick();

		void render();
	}

	private Launcher() {
	}

	/**
	 * Reads --gameDir and --version, creates the client, starts the mods, then plays the commands.
	 */
	public static void start(String[] args, String version, Function<File, Game> newClient) throws Exception {
		Path gameDir = Path.of(".");
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) {
				gameDir = Path.of(args[++i]);
			} else if (args[i].equals("--version")) {
				version = args[++i];
			}
		}
		new FabricLoader(version, gameDir);
		Game game = newClient.apply(gameDir.toFile());
		startMods(gameDir.resolve("mods"));
		play(game, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/**
	 * Every jar in the folder goes into one class loader; then each jar's client entrypoints are
	 * created and started in turn.
	 */
	private static void startMods(Path mods) throws Exception {
		List<Path> jars = new ArrayList<>();
		if (Files.isDirectory(mods)) {
			try (Stream<Path> files = Files.list(mods)) {
				files.filter(file -> file.toString().endsWith(".jar")).sorted().forEach(jars::add);
			}
		}
		URL[] urls = new URL[jars.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = jars.get(i).toUri().toURL();
		}
		ClassLoader loader = new URLClassLoader(urls, Launcher.class.getClassLoader());
		for (Path jar : jars) {
			String metadata;
			try (JarFile file = new JarFile(jar.toFile())) {
				if (file.getEntry("fabric.mod.json") == null) {
					continue;
				}
				metadata = new String(file.getInputStream(file.getEntry("fabric.mod.json")).readAllBytes(), StandardCharsets.UTF_8);
			}
			Matcher entrypoints = CLIENT_ENTRYPOINTS.matcher(metadata);
			if (entrypoints.find()) {
				Matcher name = STRING.matcher(entrypoints.group(1));
				while (name.find()) {
					((ClientModInitializer) loader.loadClass(name.group(1)).getDeclaredConstructor().newInstance()).onInitializeClient();
				}
			}
		}
	}

	/**
	 * Plays one command a line to the end of the input; a line it cannot read is reported on
	 * standard error and skipped.
	 */
	private static void play(Game game, BufferedReader commands) throws Exception {
		for (String line; (line = commands.readLine()) != null; ) {
			if (line.isBlank()) {
				continue;
			}
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
					case "give" -> game.give(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
					case "key" -> game.key(Integer.parseInt(words[1]));
					case "type" -> game.type(line.substring(line.indexOf("type") + 5));
					case "click" -> game.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 0);
					case "tick" -> game.tick();
					case "render" -> game.render();
					default -> throw new IllegalArgumentException();
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.err.println("Cannot read the command: " + line);
			}
		}
	}
}
