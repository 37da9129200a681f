/*
 * Chooses a bundled build of the mod that matches the running Minecraft version, copies that jar
 * out of this jar's resources into the config directory, and starts it in its own class loader.
 * onInitializeClient reads the version, looks up the jar name in a fixed table, extracts the jar,
 * then loads the inner client class by reflection and calls its onInitializeClient.
 */
package com.evvivel.totemcounter.universal;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class UniversalPvpCountersClient implements ClientModInitializer {
    /**
     * Keys are exact friendly version strings, so a value such as "1.21.0" or a snapshot name
     * finds no jar.
     */
    private static final Map<String, String> VERSION_JARS = createVersionMap();
    /**
     * Both are held in static fields so the loader and started client stay referenced after
     * startup returns.
     */
    private static URLClassLoader activeLoader;
    private static Object activeClient;

    @Override
    public void onInitializeClient() {
        final String version = FabricLoader.getInstance()
                .getModContainer("minecraft")
                .map(container -> container.getMetadata().getVersion().getFriendlyString())
                .orElse("");
        final String nestedJar = VERSION_JARS.get(version);

        if (nestedJar == null) {
            throw new IllegalStateException("PvP Counters Universal does not include support for Minecraft " + version);
        }

        try {
            // Load the version-specific build in its own class loader and start its client entrypoint.
            final Path extractedJar = extractNestedJar(nestedJar);
            // Parent delegation means Fabric and Minecraft classes come from the parent loader,
            // while the mod's own classes come from the extracted jar.
            activeLoader = new URLClassLoader(new URL[]{extractedJar.toUri().toURL()}, getClass().getClassLoader());

            // Passing true runs the class's static initializers right away.
            final Class<?> modClass = Class.forName(
                    "com.evvivel.totemcounter.TotemCounterClient",
                    true,
                    activeLoader
            );
            activeClient = modClass.getDeclaredConstructor().newInstance();
            // The inner class must have a public no-argument constructor and a public no-argument
            // onInitializeClient.
            modClass.getMethod("onInitializeClient").invoke(activeClient);
        } catch (final ReflectiveOperationException | IOException e) {
            // The exception is rethrown unchecked because the overridden method declares no
            // checked exceptions.
            throw new RuntimeException("Failed to start PvP Counters for Minecraft " + version, e);
        }
    }

    private static Path extractNestedJar(final String nestedJar) throws IOException {
        final Path targetDirectory = FabricLoader.getInstance().getConfigDir().resolve("pvp-counters-universal");
        Files.createDirectories(targetDirectory);

        final Path targetJar = targetDirectory.resolve(nestedJar);
        final String resourcePath = "/pvp-counters/" + nestedJar;
        try (final InputStream inputStream = UniversalPvpCountersClient.class.getResourceAsStream(resourcePath)) {
            if (inputStream == null) {
                throw new IOException("Missing nested jar resource: " + resourcePath);
            }

            // The copy is rewritten on every launch, overwriting the file left by the previous
            // one.
            Files.copy(inputStream, targetJar, StandardCopyOption.REPLACE_EXISTING);
        }
        return targetJar;
    }

    private static Map<String, String> createVersionMap() {
        final Map<String, String> versions = new HashMap<>();
        versions.put("1.21", "pvp-counters-fabric-1.21-1.0.0.jar");
        versions.put("1.21.1", "pvp-counters-fabric-1.21.1-1.0.0.jar");
        versions.put("1.21.2", "pvp-counters-fabric-1.21.2-1.0.0.jar");
        versions.put("1.21.3", "pvp-counters-fabric-1.21.3-1.0.0.jar");
        versions.put("1.21.4", "pvp-counters-fabric-1.21.4-1.0.0.jar");
        versions.put("1.21.5", "pvp-counters-fabric-1.21.5-1.0.0.jar");
        versions.put("1.21.6", "pvp-counters-fabric-1.21.6-1.0.0.jar");
        versions.put("1.21.7", "pvp-counters-fabric-1.21.7-1.0.0.jar");
        versions.put("1.21.8", "pvp-counters-fabric-1.21.8-1.0.0.jar");
        versions.put("1.21.9", "pvp-counters-fabric-1.21.9-1.0.0.jar");
        versions.put("1.21.10", "pvp-counters-fabric-1.21.10-1.0.0.jar");
        versions.put("1.21.11", "pvp-counters-fabric-1.21.11-1.0.0.jar");
        versions.put("26.1", "pvp-counters-fabric-26.1-1.0.0.jar");
        versions.put("26.1.1", "pvp-counters-fabric-26.1.1-1.0.0.jar");
        versions.put("26.1.2", "pvp-counters-fabric-26.1.2-1.0.0.jar");
        versions.put("26.2", "pvp-counters-fabric-26.2-1.0.0.jar");
        return Collections.unmodifiableMap(versions);
    }
}
