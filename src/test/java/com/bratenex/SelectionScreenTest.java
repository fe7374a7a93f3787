/*
 * Tests the selection screen opened with K: its drawn layout, the toggle and price box for each
 * enchantment, and the bulk buttons, each of which saves the config at once. Also tests loading a
 * saved config into the state. Widgets are found by label, and a toggle's price box is the widget
 * right after it.
 */
package com.bratenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

class SelectionScreenTest extends HostTest {
    private static final EnchantmentTarget MENDING = new EnchantmentTarget("minecraft:mending", 1);

    private static Button button(String label) {
        // This takes the first widget whose label is exactly this text and throws if none has it.
        return (Button) client.screen.widgets.stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    /** The price box beside a toggle. */
    private static EditBox box(String label) {
        // This relies on each toggle being followed directly by its box in widget order.
        return (EditBox) client.screen.widgets.get(client.screen.widgets.indexOf(button(label)) + 1);
    }

    @Test
    void kOpensTheScreenWithItsLayoutAndKClosesIt() throws Exception {
        type("key K");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        client.screen.extractRenderState(graphics, 0, 0, 0);
        // The title is recorded first, at 156,8 for the screen size set up by the host.
        assertEquals("text \"Select enchantments\" at 156,8", graphics.drawn.get(0));
        // The group headings are drawn after the title, in this order.
        assertEquals(List.of("ARMOR", "HELMET", "BOOTS", "TOOLS", "WEAPONS", "TRIDENT", "BOW", "CROSSBOW", "MACE", "EVERYTHING"),
                graphics.drawn.stream().skip(1).filter(d -> d.startsWith("text")).map(d -> d.split("\"")[1]).toList());
        assertEquals(20, graphics.drawn.stream().filter(d -> d.startsWith("item")).count());
        List<AbstractWidget> widgets = client.screen.widgets;
        // One price box per enchantment, 31 in all.
        assertEquals(31, widgets.stream().filter(w -> w instanceof EditBox).count());
        assertEquals(List.of("Select all", "Clear all", "Clear price caps"),
                widgets.subList(62, 65).stream().map(w -> w.getMessage().getString()).toList());
        // The game is not paused while the screen is open.
        assertFalse(client.screen.isPauseScreen());
        type("key K");
        assertNull(client.screen);
    }

    @Test
    void layoutModeFollowsTheWindowHeight() {
        // Each pair is a GUI height and the expected toggle height, so rows shrink from 16 to 12
        // between heights 262 and 261.
        for (int[] heightAndRow : new int[][]{{320, 20}, {262, 16}, {261, 12}}) {
            client.guiHeight = heightAndRow[0];
            // Opening the screen anew builds its layout for the height just set.
            client.setScreenAndShow(new EnchantmentSelectScreen());
            assertEquals(heightAndRow[1], button("Mending").height);
        }
        // The client is shared by the class's tests, so the height goes back to 240.
        client.guiHeight = 240;
    }

    @Test
    void togglesAndSelectAllOrClearAllSave() throws Exception {
        type("key K");
        button("Mending").onPress();
        // A selected toggle is green, and an unselected one is white.
        assertEquals(ChatFormatting.GREEN, button("Mending").getMessage().getStyle());
        assertEquals(List.of(MENDING), BrateNexState.selectedEnchantments);
        assertTrue(config().contains("[\"minecraft:mending\"]"));
        button("Mending").onPress();
        assertEquals(ChatFormatting.WHITE, button("Mending").getMessage().getStyle());
        button("Select all").onPress();
        assertEquals(BrateNexState.ALL_ENCHANTMENTS, BrateNexState.selectedEnchantments);
        // Counting "minecraft:" gives 31 only while no price ranges are saved, which the per-test
        // reset ensures.
        assertEquals(31, config().split("minecraft:").length - 1);
        button("Clear all").onPress();
        assertTrue(config().contains("\"selectedEnchantments\":[]"));
    }

    @Test
    void priceBoxTakesDigitsClampsAndClears() throws Exception {
        type("key K");
        // The minimum of 3 is set beforehand; typing in the box changes only the maximum.
        BrateNexState.setPriceRange(MENDING.enchantmentId(), new PriceRange(3, 40));
        // Non-digits are dropped, so "a5" becomes 5 and the minimum of 3 is kept.
        box("Mending").setValue("a5");
        assertEquals("5", box("Mending").getValue());
        assertEquals(new PriceRange(3, 5), BrateNexState.getPriceRange(MENDING.enchantmentId()));
        // 99 is above 64, so it is clamped to 64.
        box("Mending").setValue("99");
        assertEquals("64", box("Mending").getValue());
        assertTrue(config().contains("\"minecraft:mending\":{\"min\":3,\"max\":64}"));
        // Zero empties the box and removes the whole range, minimum included.
        box("Mending").setValue("0");
        assertEquals("", box("Mending").getValue());
        assertTrue(BrateNexState.priceRanges.isEmpty());
        // Boxes are independent: clearing Sharpness V leaves Mending's new maximum of 7 with no
        // minimum.
        box("Mending").setValue("7");
        box("Sharpness V").setValue("12");
        box("Sharpness V").setValue("");
        assertEquals(Map.of(MENDING.enchantmentId(), new PriceRange(-1, 7)), BrateNexState.priceRanges);
        button("Clear price caps").onPress();
        assertEquals("", box("Mending").getValue());
        assertTrue(config().contains("\"priceRanges\":{}"));
    }

    @Test
    void nextStartShowsTheSavedSelectionAndCaps() throws Exception {
        // The saved data has a duplicate id, an unknown id, a range with min above max, one with
        // only a minimum, and one with neither min nor a known id.
        Files.writeString(configFile, "{\"selectedEnchantments\":[\"minecraft:mending\",\"minecraft:nope\",\"minecraft:mending\"],"
                + "\"priceRanges\":{\"minecraft:mending\":{\"min\":-1,\"max\":9},\"minecraft:smite\":{\"min\":20,\"max\":10},"
                + "\"minecraft:power\":{\"min\":10,\"max\":-1},\"minecraft:nope\":{\"max\":5}}}");
        BrateNexConfig.load();
        assertEquals(List.of(MENDING), BrateNexState.selectedEnchantments);
        // Smite is dropped because its min exceeds its max; power is kept with only a minimum;
        // "nope" is dropped.
        assertEquals(Map.of(MENDING.enchantmentId(), new PriceRange(-1, 9), "minecraft:power", new PriceRange(10, -1)),
                BrateNexState.priceRanges);
        type("key K");
        assertEquals(ChatFormatting.GREEN, button("Mending").getMessage().getStyle());
        assertEquals("9", box("Mending").getValue());
        // Power has no maximum, so its box stays empty; boxes show only the maximum.
        assertEquals("", box("Power V").getValue());
    }

    @Test
    void missingConfigIsCreatedAndBrokenOneIsKept() throws Exception {
        // With the file deleted, load writes a new one.
        Files.delete(configFile);
        BrateNexConfig.load();
        assertTrue(Files.exists(configFile));

        // A selection is set first so the broken load can be seen clearing it.
        BrateNexState.selectedEnchantments.add(MENDING);
        Files.writeString(configFile, "{ broken");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error is captured to read the warning and is restored in finally, so later
        // output still reaches the console.
        System.setErr(new PrintStream(log, true));
        try {
            BrateNexConfig.load();
        } finally {
            System.setErr(err);
        }
        // A broken file empties the state but leaves the file's text unchanged.
        assertTrue(BrateNexState.selectedEnchantments.isEmpty());
        assertTrue(log.toString().contains("WARN bratenex - [bratenex] Config file could not be read"));
        assertEquals("{ broken", Files.readString(configFile));
    }
}
