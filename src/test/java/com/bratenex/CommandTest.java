/*
 * Tests the /al command, its tab completion, the ".al" chat shortcut and the parsing in
 * BrateNexLogic.startWithEnchantment. Each test gets a fresh world and an empty selection from
 * HostTest. Lines go in through HostTest.type, one tick each, and results are checked on
 * BrateNexState, the saved config text and the last overlay message with its colour.
 */
package com.bratenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bratenex.example.ExampleHost;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class CommandTest extends HostTest {
    /**
     * "/al Fire Protection" must resolve to exactly this record, with level 4.
     */
    private static final EnchantmentTarget FIRE_PROTECTION = new EnchantmentTarget("minecraft:fire_protection", 4);

    @Test
    void alStartsAHuntForOneEnchantmentAndSavesIt() throws Exception {
        // Mending's range is set beforehand; the final map holds only fire protection, so a new
        // hunt replaces every earlier price range.
        BrateNexState.setPriceRange("minecraft:mending", new PriceRange(-1, 10));
        // A bare number after the name is a maximum, stored as PriceRange(-1, 20), where -1 means
        // no minimum.
        type("/al Fire Protection 20");
        assertEquals(List.of(FIRE_PROTECTION), BrateNexState.selectedEnchantments);
        assertEquals(Map.of(FIRE_PROTECTION.enchantmentId(), new PriceRange(-1, 20)), BrateNexState.priceRanges);
        // config() strips whitespace, so these compact substrings match whatever formatting the
        // file uses.
        assertTrue(config().contains("\"selectedEnchantments\":[\"minecraft:fire_protection\"]"));
        assertTrue(config().contains("\"minecraft:fire_protection\":{\"min\":-1,\"max\":20}"));
        assertTrue(BrateNexState.isRunning);
        assertOverlay("Hunting Fire Protection", ChatFormatting.GREEN);
    }

    @Test
    void alStopStopsAndBareAlShowsUsage() throws Exception {
        // The stop goes in a separate line, after one tick of the running hunt.
        type("/al mending", "/al stop");
        assertFalse(BrateNexState.isRunning);
        assertOverlay("Re-rolling stopped", ChatFormatting.RED);
        // A bare "/al" shows usage in yellow rather than failing.
        type("/al");
        assertOverlay("Usage: /al <enchantment> [max price | min-max], /al stop, /al help", ChatFormatting.YELLOW);
    }

    @Test
    void alHelpListsTheCatalogueInLinesOfAtMost80() throws Exception {
        type("/al help");
        // Help goes to the chat list, not to the overlay.
        List<String> lines = client.player.chat.stream().map(Component::getString).toList();
        assertEquals("Enchantments for /al:", lines.get(0));
        assertEquals("/al <name> [max | min-max] starts, /al stop stops.", lines.get(lines.size() - 1));
        // With the header and footer removed, the rest is the catalogue wrapped at 80 characters.
        List<String> body = lines.subList(1, lines.size() - 1);
        assertTrue(body.stream().allMatch(l -> l.length() <= 80));
        // Joining the wrapped lines with ", " and splitting again must give every friendly name in
        // ALL_ENCHANTMENTS order, so lines only break between names.
        assertEquals(BrateNexState.ALL_ENCHANTMENTS.stream().map(t -> BrateNexState.friendlyName(t.enchantmentId())).toList(),
                List.of(String.join(", ", body).split(", ")));
    }

    @Test
    void completionOffersNamesStartingWithTheTypedText() {
        // The lower-case "fir" matches both names that begin "Fire", so matching ignores case.
        assertEquals(List.of("Fire Aspect", "Fire Protection"), ExampleHost.DISPATCHER.getCompletionSuggestions("al fir", null).join().list());
        // An empty last word offers all 31 names.
        assertEquals(31, ExampleHost.DISPATCHER.getCompletionSuggestions("al ", null).join().list().size());
    }

    @Test
    void chatShortcutIsHandledAndOtherChatPasses() throws Exception {
        ClientSendMessageEvents.AllowChat chat = ClientSendMessageEvents.ALLOW_CHAT.invoker();
        // The upper-case ".AL" is still the shortcut; false means the message is kept from the
        // server and handled like /al.
        assertFalse(chat.allowSendChatMessage(".AL mending 30"));
        assertTrue(BrateNexState.isRunning);
        assertEquals(new PriceRange(-1, 30), BrateNexState.getPriceRange("minecraft:mending"));
        assertFalse(chat.allowSendChatMessage(".al stop"));
        assertFalse(BrateNexState.isRunning);
        assertFalse(chat.allowSendChatMessage(".al"));
        assertOverlay("Usage: /al <enchantment> [max price | min-max], /al stop, /al help", ChatFormatting.YELLOW);
        assertFalse(chat.allowSendChatMessage(".al help"));
        // "list" acts like "help", so the header appears twice after these two calls.
        assertFalse(chat.allowSendChatMessage(".al list"));
        assertEquals(2, client.player.chat.stream().filter(c -> c.getString().equals("Enchantments for /al:")).count());
        // ".als" is not the shortcut, because "al" must be followed by a space or the end.
        assertTrue(chat.allowSendChatMessage(".als hello"));
        assertTrue(chat.allowSendChatMessage("hello"));
    }

    @Test
    void badPricesAndUnknownNamesStartNothing() throws Exception {
        // Each input fails: a maximum of 0, a minimum above the maximum, a minimum of 0, and a
        // bare number, which counts as a bad price rather than an unknown name.
        for (String input : List.of("mending 0", "mending 25-20", "mending 0-5", "20")) {
            assertFalse(BrateNexLogic.startWithEnchantment(input));
            assertOverlay("Bad price in \"" + input + "\": give a maximum from 1, or min-max with min from 1", ChatFormatting.RED);
        }
        assertFalse(BrateNexLogic.startWithEnchantment("notathing"));
        assertOverlay("Unknown enchantment: notathing", ChatFormatting.RED);
        assertFalse(BrateNexState.isRunning);
        assertTrue(BrateNexState.selectedEnchantments.isEmpty());
    }

    @Test
    void namesMatchAsShownOrAsIdInAnyCaseWithOptionalRange() {
        // The id form, with an underscore and mixed case, matches; "20-25" sets both ends.
        assertTrue(BrateNexLogic.startWithEnchantment("FIRE_protection 20-25"));
        assertEquals(List.of(FIRE_PROTECTION), BrateNexState.selectedEnchantments);
        assertEquals(new PriceRange(20, 25), BrateNexState.getPriceRange(FIRE_PROTECTION.enchantmentId()));
        // The shown name with no range clears the earlier 20-25 range.
        assertTrue(BrateNexLogic.startWithEnchantment("fire protection"));
        assertTrue(BrateNexState.priceRanges.isEmpty());
    }
}
