/*
 * Checks the counters mod through the intermediary-named client, which prints each draw call and
 * routes input by whether a screen is open. Each test writes the full settings file, starts the
 * client and then the mod, plays commands, and reads the HUD lines or the saved properties back.
 */
package com.evvivel.totemcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs in 002 and in 003: the stand-in host hands the player's input to each build's screen in
 * that version's form.
 */
class TotemCounterClientTest {
	private static final String[] IDS = {"totems", "gaps", "egaps", "pearls", "xp", "cobwebs", "crystals", "obsidian", "glowstone", "anchors"};

	@TempDir
	Path gameDir;

	@Test
	void hudCountsHeldItemsAndFlagsLowOnes() throws IOException {
		// Totems come from offhand slot 40 and hotbar slot 3, giving 2, and 2 against threshold 2
		// adds the red !. Gaps, on hotbar only, count slot 8 but not slot 9, so 1. Xp is off and
		// draws nothing.
		class_310 client = start("totems.warning=2\ngaps.hotbar=true\nxp=false\n");
		client.give("totem_of_undying", 1, 40);
		client.give("totem_of_undying", 1, 3);
		client.give("golden_apple", 1, 8);
		client.give("golden_apple", 5, 9);
		client.give("experience_bottle", 3, 0);
		assertEquals(Set.of("fill 3 3 75 17 #66000000", "text 6 6 #FFF4D35E Totems: 2", "text 66 6 #FFFF3030 !",
			"fill 3 17 51 31 #66000000", "text 6 20 #FFFFC83D Gaps: 1"), frame(client));
		// F1 flips field_1842, yet render still calls the HUD callback, so the empty frame shows
		// the mod checks that flag itself.
		client.key(290);
		assertEquals(Set.of(), frame(client));
	}

	@Test
	void rightShiftOpensTheMenuAtTheNextTickAndClosesAndSavesIt() throws IOException {
		class_310 client = start("");
		// With no screen, 344 goes to the registered key bindings, which only queue a click;
		// nothing opens until the end-of-tick listeners run.
		client.key(344);
		assertNull(client.field_1755);
		client.tick();
		// method_25421 is true by default on class_437; this menu is expected to answer false.
		assertFalse(client.field_1755.method_25421());
		assertTrue(frame(client).contains("text 162 48 #FFF4D35E PvP Counters"));
		// With the file gone, the exists check below can only pass if closing writes it.
		Files.delete(config());
		// The open screen now takes 344 instead of the bindings, and is expected to close itself.
		client.key(344);
		client.tick();
		assertNull(client.field_1755);
		assertTrue(Files.exists(config()));
	}

	@Test
	void clicksAndDigitsEditACounterAndEveryChangeIsSaved() throws IOException {
		class_310 client = openMenu();
		// A left click on the totems toggle; saved() rereads the file after each step.
		client.click(200, 85, 0);
		assertEquals("false", saved().getProperty("totems"));
		client.click(350, 88, 0);
		assertEquals("true", saved().getProperty("totems.hotbar"));
		client.click(440, 88, 0);
		// Focuses the threshold and types over its 0, giving 12.
		client.type("12");
		assertEquals("12", saved().getProperty("totems.warning"));
		// Backspace leaves 1, so 99 then gives 199.
		client.key(259);
		client.type("99");
		assertEquals("199", saved().getProperty("totems.warning"));
		// A fourth digit does not give 1999; 999 is saved.
		client.type("9");
		assertEquals("999", saved().getProperty("totems.warning"));
		// After Left (263), a typed 5 leaves 999.
		client.key(263);
		client.type("5");
		assertEquals("999", saved().getProperty("totems.warning"));
	}

	@Test
	void aRightClickOrALetterChangesNothing() throws IOException {
		class_310 client = openMenu();
		// Button 1 leaves the toggle on.
		client.click(200, 85, 1);
		client.click(440, 88, 0);
		// The letter is dropped and only the 4 lands; Escape then closes and saves.
		client.type("4x");
		client.key(256);
		assertEquals("true", saved().getProperty("totems"));
		assertEquals("4", saved().getProperty("totems.warning"));
	}

	@Test
	void settingsAreReadAndABadOrNegativeThresholdBecomesZero() throws IOException {
		class_310 client = start("totems.warning=2\npearls=false\nxp.hotbar=true\ngaps.warning=abc\ncobwebs.warning=-3\n");
		client.give("ender_pearl", 1, 0);
		client.give("experience_bottle", 1, 9);
		// Pearls are off, and xp on hotbar only holds nothing in slots 0 to 8, so neither shows.
		// Totems show 0 with the ! since 0 is under threshold 2.
		assertEquals(Set.of("fill 3 3 75 17 #66000000", "text 6 6 #FFF4D35E Totems: 0", "text 66 6 #FFFF3030 !"), frame(client));
		// Opening and closing the menu writes the cleaned thresholds back, abc and -3 both as 0.
		client.key(344);
		client.tick();
		client.key(256);
		assertEquals("0", saved().getProperty("gaps.warning"));
		assertEquals("0", saved().getProperty("cobwebs.warning"));
	}

	/**
	 * Starts a client with these settings over the defaults. The counters outlive a start in this
	 * JVM, so each start writes all of them.
	 */
	private class_310 start(String settings) throws IOException {
		// Defaults first, then the test's lines; a later duplicate key wins when Properties loads.
		StringBuilder file = new StringBuilder();
		for (String id : IDS) {
			file.append(id + "=true\n" + id + ".warning=0\n" + id + ".hotbar=false\n");
		}
		// The temporary game folder is empty at first.
		Files.createDirectories(config().getParent());
		Files.writeString(config(), file + settings);
		// The client exists before the mod starts, in the launcher's order.
		class_310 client = new class_310(gameDir.toFile());
		new TotemCounterClient().onInitializeClient();
		return client;
	}

	private class_310 openMenu() throws IOException {
		class_310 client = start("");
		client.key(344);
		client.tick();
		return client;
	}

	/**
	 * The lines a frame draws, once each: every start in this JVM adds its HUD callback.
	 */
	private static Set<String> frame(class_310 client) {
		PrintStream console = System.out;
		ByteArrayOutputStream drawn = new ByteArrayOutputStream();
		// Autoflush sends each line to the buffer; finally puts the console back even if render
		// throws.
		System.setOut(new PrintStream(drawn, true));
		try {
			client.render();
		} finally {
			System.setOut(console);
		}
		return drawn.toString().lines().collect(Collectors.toSet());
	}

	private Path config() {
		// The file read at start and rewritten on every menu change.
		return gameDir.resolve("config").resolve("pvp-counters.properties");
	}

	private Properties saved() throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(config())) {
			properties.load(reader);
		}
		return properties;
	}
}
