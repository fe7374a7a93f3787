/*
 * Checks what start leaves before any test changes it: two key mappings, K and J, in the mod's
 * category, a config file, the /al command, the chat listener and the screen that K opens.
 */
package com.bratenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

import org.junit.jupiter.api.Test;

class StartTest extends HostTest {
    @Test
    void startRegistersKeysCommandAndListeners() throws Exception {
        // The select mapping is bound to K and the toggle mapping to J, in that order; the key
        // code is cast to char to print the letter.
        assertEquals(List.of("key.bratenex.select K bratenex:category", "key.bratenex.toggle J bratenex:category"),
                KeyMappingHelper.MAPPINGS.stream().map(m -> m.name + " " + (char) m.key + " " + m.category.id()).toList());
        assertTrue(Files.exists(configFile));

        type("/al help");
        // On a fresh world, help's header is the first chat line.
        assertEquals("Enchantments for /al:", client.player.chat.get(0).getString());

        // The listener keeps the shortcut from the server and lets other chat through.
        assertFalse(ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(".al stop"));
        assertTrue(ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage("hello"));

        type("key K");
        // With no screen open, K reaches the mapping and opens the selection screen.
        assertInstanceOf(EnchantmentSelectScreen.class, client.screen);
    }
}
