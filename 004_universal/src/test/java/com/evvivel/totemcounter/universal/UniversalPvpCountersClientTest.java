/*
 * Checks the universal client, which carries one nested build per supported version and starts the
 * one matching the version the loader reports. One test runs it on 1.21.4 and expects the chosen
 * jar copied under the config folder and its HUD drawing a held totem. The other expects an
 * unlisted version to fail with a message naming it.
 */
package com.evvivel.totemcounter.universal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * On the stand-in host for Minecraft 1.21 to 1.21.8.
 */
class UniversalPvpCountersClientTest {
    /**
     * Sixteen versions, each expected as a bundled resource named for its version.
     */
    private static final List<String> VERSIONS = List.of("1.21", "1.21.1", "1.21.2", "1.21.3", "1.21.4", "1.21.5", "1.21.6", "1.21.7",
            "1.21.8", "1.21.9", "1.21.10", "1.21.11", "26.1", "26.1.1", "26.1.2", "26.2");

    @Test
    void startsTheNestedBuildOfTheRunningVersion(@TempDir final Path gameDir) {
        // The plain client must not load from this class path, so the totem line below can only
        // come from the nested jar.
        assertThrows(ClassNotFoundException.class, () -> Class.forName("com.evvivel.totemcounter.TotemCounterClient"));
        VERSIONS.forEach(version -> assertNotNull(getClass().getResource("/pvp-counters/pvp-counters-fabric-" + version + "-1.0.0.jar"), version));
        // This loader becomes the one getInstance returns, giving version 1.21.4 and
        // gameDir/config.
        new FabricLoader("1.21.4", gameDir);
        final class_310 client = new class_310(gameDir.toFile());

        new UniversalPvpCountersClient().onInitializeClient();
        client.give("totem_of_undying", 1, 40);

        final PrintStream console = System.out;
        final ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            client.render();
        } finally {
            System.setOut(console);
        }
        assertTrue(drawn.toString().contains("text 6 6 #FFF4D35E Totems: 1"), drawn.toString());
        assertTrue(Files.exists(gameDir.resolve("config/pvp-counters-universal/pvp-counters-fabric-1.21.4-1.0.0.jar")));
    }

    @Test
    void anUnmappedVersionFailsNamingIt(@TempDir final Path gameDir) {
        new FabricLoader("1.20.1", gameDir);

        final IllegalStateException failure = assertThrows(IllegalStateException.class, () -> new UniversalPvpCountersClient().onInitializeClient());
        assertEquals("PvP Counters Universal does not include support for Minecraft 1.20.1", failure.getMessage());
    }
}
