/*
 * Tests the hunt loop, which breaks and replaces the librarian's lectern until a wanted book is
 * offered. The client is ticked directly, and the checks cover the lectern block, the player's
 * inventory and menu, sounds and overlay messages. stopsWith builds a new world for each case and
 * breaks one condition before or after the hunt starts, then checks the red stop message.
 */
package com.bratenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ReRollLoopTest extends HostTest {
    /**
     * The position where buildWorld places the lectern.
     */
    private static final BlockPos LECTERN = new BlockPos(3, 64, 0);

    private static void tickUntilStopped(int maxTicks) {
        // The loop ends as soon as the hunt stops; the cap keeps a failing test from looping
        // forever.
        for (int i = 0; i < maxTicks && BrateNexState.isRunning; i++) client.tick();
    }

    @Test
    void huntRerollsUntilTheBookIsOffered() throws Exception {
        type("/al mending");
        tickUntilStopped(3000);
        assertOverlay("Found Mending!", ChatFormatting.GREEN);
        // More than one attempt means the first offers held no mending book.
        assertTrue(BrateNexState.attemptCount > 1);
        assertEquals("minecraft:block.note_block.bell", client.player.sounds.get(0).location().toString());
        // After the find, the trade menu is closed, slot 0 is selected again and the lectern
        // stands.
        assertNull(client.player.containerMenu);
        assertEquals(0, client.player.getInventory().getSelectedSlot());
        assertEquals(Blocks.LECTERN, client.level.getBlockState(LECTERN).getBlock());
        assertTrue(client.player.overlay.stream().anyMatch(c -> c.getString().equals("Re-rolling... attempt 1")
                && c.getStyle() == ChatFormatting.YELLOW));
    }

    @Test
    void matchingBookIsTakenOnlyWithinItsPriceRange() throws Exception {
        // Offer 1 becomes sharpness at 30 emeralds, above the 5-10 range.
        librarian.getOffers().set(1, Villager.bookOffer("minecraft:sharpness", 5, 30));
        type("/al sharpness 5-10", "tick 12");
        // After 13 ticks the hunt still runs with the lectern broken, so the overpriced book was
        // passed over for a reroll.
        assertTrue(BrateNexState.isRunning);
        assertTrue(client.level.getBlockState(LECTERN).isAir());
        type("/al stop");

        // The same book at 8 emeralds falls inside 5-10 and ends the hunt within 5 ticks.
        librarian.getOffers().set(1, Villager.bookOffer("minecraft:sharpness", 5, 8));
        type("/al sharpness 5-10");
        tickUntilStopped(5);
        assertOverlay("Found Sharpness for 8 emeralds!", ChatFormatting.GREEN);
    }

    @Test
    void aLecternGoneBeforeTheTradesAreReadIsPlacedAgainFromTheHotbar() throws Exception {
        type("/al mending");
        // This waits for the lectern to be broken and placed again, then removes it before the
        // trades are read.
        for (int i = 0; i < 200 && !client.level.getBlockState(LECTERN).isAir(); i++) client.tick();
        for (int i = 0; i < 200 && client.level.getBlockState(LECTERN).isAir(); i++) client.tick();
        client.level.setBlock(LECTERN, Blocks.AIR.defaultBlockState());
        // Hotbar slot 2 holds the lectern item the hunt places from.
        client.player.getInventory().setItem(2, new ItemStack(Items.LECTERN));
        type("tick 100");
        assertTrue(BrateNexState.isRunning);
        assertEquals(Blocks.LECTERN, client.level.getBlockState(LECTERN).getBlock());
    }

    @Test
    void jStartsAndStopsWithASelectionOnly() throws Exception {
        // With an empty selection, J only warns.
        type("key J");
        assertFalse(BrateNexState.isRunning);
        assertOverlay("No enchantment selected: press K to pick some", ChatFormatting.RED);
        // The selection is added to the state directly, without the screen.
        BrateNexState.selectedEnchantments.add(new EnchantmentTarget("minecraft:mending", 1));
        type("key J");
        assertTrue(BrateNexState.isRunning);
        assertTrue(client.player.overlay.stream().anyMatch(c -> c.getString().equals("Re-rolling started")));
        type("key J");
        assertFalse(BrateNexState.isRunning);
        assertOverlay("Re-rolling stopped", ChatFormatting.RED);
    }

    @Test
    void eachStopReasonIsShownInRed() throws Exception {
        // Moved to x 8.5 before the start, 8 blocks from the player and beyond the 5-block search.
        stopsWith(null, v -> v.setPos(new Vec3(8.5, 64, 0.5)), "Stopped: no librarian within 5 blocks");
        stopsWith(null, v -> v.getOffers().clear(), "Stopped: the librarian showed no trades");
        stopsWith(Villager::discard, null, "Stopped: the librarian is gone or out of reach");
        // After the search, moving to x 6.6 puts it 6.1 blocks away, out of reach while running.
        stopsWith(v -> v.setPos(new Vec3(6.6, 64, 0.5)), null, "Stopped: the librarian is gone or out of reach");
        stopsWith(v -> v.setVillagerData(new VillagerData(new Holder<>(VillagerProfession.NONE))), null,
                "Stopped: the villager is no longer a librarian");
        // The lectern is removed before the start, and the player has no lectern item.
        stopsWith(null, v -> client.level.setBlock(LECTERN, Blocks.AIR.defaultBlockState()), "Stopped: no lectern to break or place");
        // Without the axe, breaking the lectern takes too long.
        stopsWith(null, v -> client.player.getInventory().setItem(1, ItemStack.EMPTY), "Stopped: the lectern could not be broken in time");
        stopsWith(v -> client.level = null, null, "Stopped: the world is gone");
    }

    /** Starts a hunt in a new world changed before the start, or after the librarian was found. */
    private void stopsWith(Consumer<Villager> afterSearch, Consumer<Villager> beforeStart, String message) throws Exception {
        // Each case needs its own world because @BeforeEach runs only once for this whole test.
        newWorld();
        if (beforeStart != null) beforeStart.accept(librarian);
        type("/al mending");
        if (afterSearch != null) afterSearch.accept(librarian);
        // The message doubles as the assertion's failure text, naming which case did not stop.
        tickUntilStopped(200);
        assertFalse(BrateNexState.isRunning, message);
        assertOverlay(message, ChatFormatting.RED);
    }
}
