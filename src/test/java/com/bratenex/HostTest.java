/*
 * Once per class, the whole target/test-run directory is deleted and the mod is started there, so
 * it begins with no saved config. Before each test BrateNexState is reset and the world rebuilt,
 * so no hunt or selection carries over. The helpers type lines with a tick after each, as the
 * example host's loop does, and read the last overlay message and the config with whitespace
 * removed.
 */
package com.bratenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bratenex.example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the mod once per test class (each runs in a JVM of its own) as the example host does, with its config under target/. */
abstract class HostTest {
    /**
     * This is the singleton the host fills; it is static so the static helpers reach the player
     * and screen.
     */
    static final Minecraft client = Minecraft.getInstance();
    /**
     * bratenex.json under the run's config directory, where the mod saves.
     */
    static Path configFile;
    /**
     * A new one comes from buildWorld for each test; tests change its offers, position or data.
     */
    Villager librarian;

    @BeforeAll
    static void startHost() throws Exception {
        Path run = Path.of("target", "test-run");
        // Reverse order puts children before their parents, so each directory is empty when it is
        // deleted; failed deletes are ignored.
        if (Files.exists(run)) {
            try (Stream<Path> files = Files.walk(run)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        ExampleHost.start(run);
        configFile = run.resolve("config").resolve("bratenex.json");
    }

    @BeforeEach
    void newWorld() {
        // BrateNexState is static and outlives a test, so it is reset before the world is rebuilt.
        BrateNexState.isRunning = false;
        BrateNexState.selectedEnchantments.clear();
        BrateNexState.clearPriceRanges();
        librarian = ExampleHost.buildWorld(1);
    }

    static void type(String... lines) throws Exception {
        for (String line : lines) {
            ExampleHost.type(line);
            // One tick per line, as in ExampleHost.main, so "tick N" runs N+1 ticks.
            client.tick();
        }
    }

    static Component lastOverlay() {
        List<Component> overlay = client.player.overlay;
        // This throws if no overlay message has been shown in this world.
        return overlay.get(overlay.size() - 1);
    }

    static void assertOverlay(String text, ChatFormatting colour) {
        // Text and colour are compared as one string, e.g. "Re-rolling stopped RED", so a failure
        // shows both.
        assertEquals(text + " " + colour, lastOverlay().getString() + " " + lastOverlay().getStyle());
    }

    static String config() throws IOException {
        // All whitespace is removed, including any inside strings, so assertions compare compact
        // JSON.
        return Files.readString(configFile).replaceAll("\\s", "");
    }
}
