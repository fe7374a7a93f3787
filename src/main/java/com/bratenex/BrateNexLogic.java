/*
 * Runs a client-tick state machine that rerolls a nearby librarian's trades until one offers a
 * selected enchanted book at an acceptable emerald price. toggle or startWithEnchantment put the
 * loop into SEARCH, and tick then calls exactly one state handler per tick. The handlers move from
 * finding the nearest librarian, to opening and reading its trades, to breaking and re-placing its
 * lectern, then waiting before reopening trades. The static fields below are shared by every
 * handler and cleared by internalStop, while the running flag, selections, price ranges and
 * attempt count live in BrateNexState. Hotbar switches are mirrored to the server, and the slot
 * held before the axe switch is restored when the run ends.
 */
package com.bratenex;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-only automation loop. Everything here runs on the client tick.
 */
public final class BrateNexLogic {

    // Timing (ticks @ 20 TPS)
    private static final int RELINK_WAIT_TICKS = 80;   // ~4 s after placing before reopening trades
    /**
     * tick counts statusCounter up to this value, shows the running message with the attempt
     * count, then resets the counter to 0.
     */
    private static final int STATUS_INTERVAL_TICKS = 40;   // action-bar refresh ~2 s

    /**
     * Used twice: as the inflation of the player's bounding box when looking for librarians, and,
     * rounded up to 5, as the half-width of the cube scanned for lecterns.
     */
    private static final double SEARCH_RADIUS = 5.0;
    /**
     * Compared in squared form, so a librarian farther than 36 squared distance (6 blocks) ends
     * the run.
     */
    private static final double MAX_DISTANCE = 6.0;

    // After the lectern is broken, the drop item needs some time to spawn and be
    // picked up. Wait a small grace period before checking the hotbar for it.
    private static final int PICKUP_MIN_TICKS = 12;
    /**
     * After more than this many ticks in WAIT_FOR_PICKUP without a lectern in the hotbar,
     * doWaitForPickup falls back to another lectern or stops.
     */
    private static final int PICKUP_WAIT_TICKS = 100;

    // Quick-command pattern: trailing integer price, optionally as a range "X-Y".
    // e.g. "mending 20"   -> enchant=mending, max=20
    // e.g. "mending 20-25"-> enchant=mending, min=20, max=25
    private static final Pattern TRAILING_PRICE =
            Pattern.compile("^(.*?)[\\s]+(\\d{1,4})(?:\\s*-\\s*(\\d{1,4}))?$");
    /**
     * Matches input made only of a price, such as "20" or "20-25", which has no enchantment name
     * and is rejected as a bad price.
     */
    private static final Pattern ONLY_PRICE =
            Pattern.compile("^\\d{1,4}(?:\\s*-\\s*\\d{1,4})?$");

    /**
     * tick runs the handler for the current state; IDLE runs nothing, so the loop is inert until a
     * start method sets SEARCH.
     */
    private enum State {
        IDLE,
        SEARCH,
        OPEN_TRADES,
        READ_TRADES,
        BREAK_LECTERN,
        WAIT_FOR_PICKUP,
        PLACE_LECTERN,
        WAIT
    }

    /**
     * Set to IDLE both by internalStop and when a matching trade is found.
     */
    private static State state = State.IDLE;
    private static Villager targetVillager = null;
    /**
     * The lectern being broken or re-placed; it is kept between rerolls so doReadTrades can reuse
     * it as the job site.
     */
    private static BlockPos lecternPos = null;
    /**
     * Per-state tick counter; every state change resets it to 0 so each handler's timeouts start
     * fresh.
     */
    private static int waitTicks = 0;
    private static int statusCounter = 0;
    /**
     * -1 means no slot is saved; switchToAxeInHotbar fills it and restoreHotbarSlot selects it
     * again and clears it.
     */
    private static int savedHotbarSlot = -1;

    private BrateNexLogic() {
    }

    // Public control

    public static void toggle() {
        // Without a player there is nothing to automate, so the key press is ignored.
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        // The same key stops a running loop; starting needs at least one selected enchantment.
        if (BrateNexState.isRunning) {
            internalStop(Component.translatable("bratenex.status.stopped"));
        } else {
            if (BrateNexState.selectedEnchantments.isEmpty()) {
                sendActionbar(Component.translatable("bratenex.status.no_selection"), ChatFormatting.RED);
                return;
            }
            // Resets the attempt count, timers and saved slot so a new run starts from SEARCH with
            // no leftovers from a previous one.
            BrateNexState.isRunning = true;
            BrateNexState.attemptCount = 0;
            state = State.SEARCH;
            waitTicks = 0;
            statusCounter = 0;
            savedHotbarSlot = -1;
            sendActionbar(Component.translatable("bratenex.status.started"), ChatFormatting.GREEN);
        }
    }

    /**
     * Does nothing when the loop is not running, so no "stopped" message appears in that case.
     */
    public static void stop() {
        if (BrateNexState.isRunning) {
            internalStop(Component.translatable("bratenex.status.stopped"));
        }
    }

    /**
     * Quick command support: input such as {@code mending 20} or
     * {@code mending 20-25}.
     * Replaces the selection with just this enchantment, sets a max (or min/max
     * range) price, and starts the loop. Returns false (and prints the reason) if
     * the input is invalid.
     */
    public static boolean startWithEnchantment(String input) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return false;
        if (input == null || input.isBlank()) {
            sendActionbar(Component.translatable("bratenex.command.usage"), ChatFormatting.RED);
            return false;
        }

        // For "mending 20-25" group 1 is "mending", group 2 is 20 and group 3 is 25, giving min 20
        // and max 25; for "mending 20" min stays -1 and max is 20; input with no trailing number
        // leaves both at -1.
        String namePart = input.trim();
        int priceMin = -1;
        int priceMax = -1;
        Matcher priceMatcher = TRAILING_PRICE.matcher(namePart);
        if (priceMatcher.matches()) {
            namePart = priceMatcher.group(1);
            priceMax = Integer.parseInt(priceMatcher.group(2));
            if (priceMatcher.group(3) != null) {
                // "min-max" form
                priceMin = priceMax;
                priceMax = Integer.parseInt(priceMatcher.group(3));
                // Rejects a range whose lower bound is 0 or above the upper bound, e.g. "mending
                // 30-20".
                if (priceMin < 1 || priceMin > priceMax) {
                    sendActionbar(Component.translatable(
                            "bratenex.command.bad_price", Component.literal(input.trim())), ChatFormatting.RED);
                    return false;
                }
            }
            // A maximum of 0, e.g. "mending 0", is rejected.
            if (priceMax < 1) {
                sendActionbar(Component.translatable(
                        "bratenex.command.bad_price", Component.literal(input.trim())), ChatFormatting.RED);
                return false;
            }
        } else if (ONLY_PRICE.matcher(namePart).matches()) {
            // Reached for input such as "20" that has no enchantment name before the price.
            sendActionbar(Component.translatable(
                    "bratenex.command.bad_price", Component.literal(input.trim())), ChatFormatting.RED);
            return false;
        }

        // Lowercases the name and turns underscores into spaces, so "Fire_Aspect" becomes "fire
        // aspect"; it is compared with the lowercased friendly name and with the id stripped of
        // "minecraft:", and the first target in ALL_ENCHANTMENTS that matches wins.
        String normalized = namePart.toLowerCase().trim().replace("_", " ");
        EnchantmentTarget match = null;
        for (EnchantmentTarget t : BrateNexState.ALL_ENCHANTMENTS) {
            String friendly = BrateNexState.friendlyName(t.enchantmentId()).toLowerCase();
            String idWithoutNs = t.enchantmentId().replace("minecraft:", "").replace("_", " ").toLowerCase();
            if (friendly.equals(normalized) || idWithoutNs.equals(normalized)) {
                match = t;
                break;
            }
        }
        if (match == null) {
            sendActionbar(Component.translatable(
                    "bratenex.command.unknown", Component.literal(input)), ChatFormatting.RED);
            return false;
        }

        // The selection is replaced by the single match and all price ranges are cleared; a new
        // range is stored only when a price was parsed, with min left at -1 for the single-price
        // form.
        BrateNexState.selectedEnchantments.clear();
        BrateNexState.selectedEnchantments.add(match);
        BrateNexState.clearPriceRanges();
        if (priceMax >= 0) {
            BrateNexState.setPriceRange(match.enchantmentId(), new PriceRange(priceMin, priceMax));
        }
        // Saves the new selection and range before the run starts.
        BrateNexConfig.save();

        // Same reset as toggle, so the quick command starts a fresh run immediately.
        BrateNexState.isRunning = true;
        BrateNexState.attemptCount = 0;
        state = State.SEARCH;
        waitTicks = 0;
        statusCounter = 0;
        savedHotbarSlot = -1;

        sendActionbar(Component.translatable(
                "bratenex.command.hunting", Component.translatable(BrateNexState.translationKey(match.enchantmentId()))),
                ChatFormatting.GREEN);
        return true;
    }

    // Main tick

    public static void tick(Minecraft client) {
        if (!BrateNexState.isRunning) return;
        // A missing player, level or game mode (e.g. after leaving a world) ends the run instead
        // of letting handlers dereference null.
        if (client.player == null || client.level == null || client.gameMode == null) {
            internalStop(Component.translatable("bratenex.status.player_unavailable"));
            return;
        }

        statusCounter++;
        if (statusCounter >= STATUS_INTERVAL_TICKS) {
            statusCounter = 0;
            sendActionbar(Component.translatable("bratenex.status.running", BrateNexState.attemptCount), ChatFormatting.YELLOW);
        }

        // Each handler sets the next state itself, so exactly one step runs per client tick.
        switch (state) {
            case SEARCH -> doSearch(client);
            case OPEN_TRADES -> doOpenTrades(client);
            case READ_TRADES -> doReadTrades(client);
            case BREAK_LECTERN -> doBreakLectern(client);
            case WAIT_FOR_PICKUP -> doWaitForPickup(client);
            case PLACE_LECTERN -> doPlaceLectern(client);
            case WAIT -> doWait();
            default -> {
            }
        }
    }

    // State handlers

    private static void doSearch(Minecraft client) {
        // Picks the nearest living librarian; none in range stops the run.
        targetVillager = findLibrarian(client);
        if (targetVillager == null) {
            internalStop(Component.translatable("bratenex.status.no_librarian"));
            return;
        }
        state = State.OPEN_TRADES;
        waitTicks = 0;
    }

    private static void doOpenTrades(Minecraft client) {
        // checkVillagerValid already stops the run on failure, so the handler just returns.
        if (!checkVillagerValid(client)) return;
        // Right-clicks the villager; the trade screen arrives in later ticks and is read by
        // READ_TRADES.
        client.gameMode.interact(client.player, targetVillager, new EntityHitResult(targetVillager), InteractionHand.MAIN_HAND);
        state = State.READ_TRADES;
        waitTicks = 0;
    }

    private static void doReadTrades(Minecraft client) {
        // Counts ticks spent waiting for the trade menu; on the 21st tick without offers the run
        // stops.
        waitTicks++;
        if (waitTicks > 20) {
            closeScreen(client);
            internalStop(Component.translatable("bratenex.status.librarian_unreachable"));
            return;
        }

        MerchantOffers offers = getOpenOffers(client);
        if (offers == null) return; // Wait for offers to populate

        // Counted once per trade list read, which is the number shown in the status message.
        BrateNexState.attemptCount++;

        // The first offer that is an enchanted book with a selected enchantment and level, and
        // within its price range if one is set, ends the run.
        for (MerchantOffer offer : offers) {
            ItemStack sell = offer.getResult();
            if (sell == null || sell.getItem() != Items.ENCHANTED_BOOK) continue;

            // Specific enchantment (& level) match
            EnchantmentTarget matched = matchEnchantment(sell);
            if (matched == null) continue;

            // Price range check (always enforced when a range is set)
            PriceRange range = BrateNexState.getPriceRange(matched.enchantmentId());
            // Emeralds from both cost slots; e.g. cost A of 20 emeralds and cost B of a book gives
            // 20.
            int price = countEmeralds(offer);
            if (range != null && range.isSet() && !range.contains(price)) {
                continue;
            }

            // Success path: close the menu, restore the slot, chime and report, then go idle
            // directly rather than through internalStop so the message stays green.
            closeScreen(client);
            restoreHotbarSlot(client);
            playFoundSound(client);
            if (range != null && range.isSet()) {
                sendActionbar(Component.translatable("bratenex.status.found_priced", Component.translatable(BrateNexState.translationKey(matched.enchantmentId())), price), ChatFormatting.GREEN);
            } else {
                sendActionbar(Component.translatable("bratenex.status.found", Component.translatable(BrateNexState.translationKey(matched.enchantmentId()))), ChatFormatting.GREEN);
            }
            BrateNexState.isRunning = false;
            state = State.IDLE;
            targetVillager = null;
            lecternPos = null;
            return;
        }

        // No matching offer: close the menu and reroll by breaking the lectern.
        closeScreen(client);

        // findLectern overwrites lecternPos, so the previous position is kept as the fallback job
        // site.
        BlockPos lastLecternPos = lecternPos;
        lecternPos = findLectern(client);
        if (lecternPos == null) {
            // No lectern standing: place one from the hotbar at the remembered job site
            BlockPos memPos = getJobSitePosFromMemory(client);
            // The client is sent no brain memories, so the job site is the lectern this run last
            // broke or placed. Placing there needs both that position and a lectern in the
            // hotbar. Without either, the run stops.
            if (memPos == null) memPos = lastLecternPos;
            // Placing needs both a remembered position and a lectern in the hotbar; otherwise the
            // run stops.
            if (memPos != null && playerHasLecternInHotbar(client)) {
                lecternPos = memPos;
                state = State.PLACE_LECTERN;
                waitTicks = 0;
                return;
            }
            internalStop(Component.translatable("bratenex.status.no_lectern"));
            return;
        }

        // A standing lectern was found, so it is broken next.
        state = State.BREAK_LECTERN;
        waitTicks = 0;
    }

    private static void doBreakLectern(Minecraft client) {
        if (lecternPos == null) {
            internalStop(Component.translatable("bratenex.status.no_lectern"));
            return;
        }

        // Air at the position means the lectern is gone, so breaking is finished.
        if (client.level.getBlockState(lecternPos).isAir()) {
            // Done. Put the axe back, then figure out the next step:
            restoreHotbarSlot(client);
            // If the drop is already in the hotbar the lectern is placed at once; otherwise the
            // loop waits for pickup.
            if (playerHasLecternInHotbar(client)) {
                // Lectern already in the hotbar — re-place right away.
                state = State.PLACE_LECTERN;
            } else {
                // Drop not picked up yet — wait for it.
                state = State.WAIT_FOR_PICKUP;
            }
            waitTicks = 0;
            return;
        }

        // Keep attacking until the block is gone.
        if (waitTicks == 0) {
            // On the first tick the axe is selected (saving the current slot) and breaking starts;
            // later ticks continue the same break on the DOWN face.
            switchToAxeInHotbar(client);
            client.gameMode.startDestroyBlock(lecternPos, Direction.DOWN);
        } else {
            client.gameMode.continueDestroyBlock(lecternPos, Direction.DOWN);
        }

        waitTicks++;

        // After 61 attack ticks with the block still standing, the slot is restored and the run
        // stops.
        if (waitTicks > 60) {  // 3 s timeout
            restoreHotbarSlot(client);
            internalStop(Component.translatable("bratenex.status.cant_break"));
        }
    }

    private static void doWaitForPickup(Minecraft client) {
        // Placement is only allowed from the 12th tick on, giving the drop time to spawn and be
        // collected.
        waitTicks++;

        // The lectern item drop should land in the player's inventory automatically.
        // Once it does, the hotbar will have a lectern — at least 12 ticks should pass
        // for the drop entity to spawn before we even check.
        if (waitTicks >= PICKUP_MIN_TICKS && playerHasLecternInHotbar(client)) {
            state = State.PLACE_LECTERN;
            waitTicks = 0;
            return;
        }

        // Timeout: break another nearby lectern, place from the hotbar, or give up.
        if (waitTicks > PICKUP_WAIT_TICKS) {
            // Fallback order on timeout: break another standing lectern, else place one already in
            // the hotbar, else stop.
            BlockPos another = findLectern(client);
            if (another != null) {
                // A lectern is still standing nearby; break that one.
                lecternPos = another;
                state = State.BREAK_LECTERN;
                waitTicks = 0;
            } else if (playerHasLecternInHotbar(client)) {
                state = State.PLACE_LECTERN;
                waitTicks = 0;
            } else {
                internalStop(Component.translatable("bratenex.status.no_lectern"));
            }
        }
    }

    private static void doPlaceLectern(Minecraft client) {
        // Placement happens on the 4th tick in this state; earlier ticks only count.
        waitTicks++;
        // Short grace period before placing.
        if (waitTicks < 4) return;

        if (lecternPos == null) {
            internalStop(Component.translatable("bratenex.status.no_lectern"));
            return;
        }

        // Anything other than air at the spot sends the loop back to breaking it, so a lectern is
        // never placed into an occupied block.
        if (!client.level.getBlockState(lecternPos).isAir()) {
            // The spot is already occupied — go back to breaking it.
            state = State.BREAK_LECTERN;
            waitTicks = 0;
            return;
        }

        // switchToLecternInHotbar selects the lectern slot, so the main-hand use below places it.
        if (!switchToLecternInHotbar(client)) {
            // No lectern in the hotbar. Look for another lectern nearby to
            // break instead, otherwise bail.
            BlockPos another = findLectern(client);
            if (another != null) {
                lecternPos = another;
                state = State.BREAK_LECTERN;
                waitTicks = 0;
            } else {
                internalStop(Component.translatable("bratenex.status.no_lectern"));
            }
            return;
        }

        // Place on the block below: clicked block is lecternPos.below(),
        // face is UP, hit at the centre of the target position.
        BlockPos below = lecternPos.below();
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(lecternPos), Direction.UP, below, false);
        // Uses the main hand, which now holds the lectern, against the top face of the block below
        // lecternPos.
        client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, hit);

        // After placing, WAIT gives the villager time before trades are reopened.
        state = State.WAIT;
        waitTicks = 0;
    }

    private static void doWait() {
        waitTicks++;
        // After 80 ticks the loop goes to OPEN_TRADES, not SEARCH, so the same villager is reused.
        if (waitTicks >= RELINK_WAIT_TICKS) {
            state = State.OPEN_TRADES;
            waitTicks = 0;
        }
    }

    // Alert sound

    private static void playFoundSound(Minecraft client) {
        // Notification chime played client-side when a trade has been found.
        SoundEvent bell = SoundEvent.createVariableRangeEvent(
                Identifier.parse("minecraft:block.note_block.bell"));
        // Plays the bell locally at full volume and normal pitch.
        if (bell != null && client.player != null) {
            client.player.playSound(bell, 1.0f, 1.0f);
        }
    }

    // Helpers

    private static boolean checkVillagerValid(Minecraft client) {
        // Each failed check stops the run with its own message and returns false, so callers only
        // need to return.
        if (targetVillager == null || targetVillager.isRemoved() || !targetVillager.isAlive()) {
            internalStop(Component.translatable("bratenex.status.librarian_gone"));
            return false;
        }
        // Squared distances are compared to avoid a square root: 36 for MAX_DISTANCE of 6.
        if (client.player.distanceToSqr(targetVillager) > MAX_DISTANCE * MAX_DISTANCE) {
            internalStop(Component.translatable("bratenex.status.librarian_gone"));
            return false;
        }
        VillagerData data = targetVillager.getVillagerData();
        if (!data.profession().is(VillagerProfession.LIBRARIAN)) {
            internalStop(Component.translatable("bratenex.status.profession_lost"));
            return false;
        }
        return true;
    }

    private static Villager findLibrarian(Minecraft client) {
        // Only living, not removed librarians inside the inflated box are candidates.
        List<Villager> villagers = client.level.getEntitiesOfClass(
                Villager.class,
                client.player.getBoundingBox().inflate(SEARCH_RADIUS),
                candidate -> candidate.isAlive() && !candidate.isRemoved()
                        && candidate.getVillagerData().profession().is(VillagerProfession.LIBRARIAN));
        if (villagers.isEmpty()) return null;

        Villager nearest = null;
        double best = Double.MAX_VALUE;
        // Keeps the smallest squared distance; on a tie the first villager in the list stays.
        for (Villager v : villagers) {
            double d = client.player.distanceToSqr(v);
            if (d < best) {
                best = d;
                nearest = v;
            }
        }
        return nearest;
    }

    private static BlockPos findLectern(Minecraft client) {
        // 1) Fast path — villager memory knows the exact job-site position.
        BlockPos memPos = getJobSitePosFromMemory(client);
        // The memory position is used only if it still holds a lectern; otherwise the cube scan
        // runs.
        if (memPos != null && client.level.getBlockState(memPos).getBlock() == Blocks.LECTERN) {
            return memPos;
        }

        // 2) Scan an 11^3 box around the player for any lectern.
        BlockPos origin = client.player.blockPosition();
        // r is 5, so offsets run from -5 to 5 on each axis: 11 per side, 1331 positions, returning
        // the first lectern in x, then y, then z order.
        int r = (int) Math.ceil(SEARCH_RADIUS);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    BlockPos p = origin.offset(x, y, z);
                    if (client.level.getBlockState(p).getBlock() == Blocks.LECTERN) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private static BlockPos getJobSitePosFromMemory(Minecraft client) {
        // Returns null with no target, an empty job-site memory, or a job site in another
        // dimension.
        if (targetVillager == null) return null;
        Optional<GlobalPos> jobSite =
                targetVillager.getBrain().getMemory(MemoryModuleType.JOB_SITE);
        if (jobSite.isEmpty()) return null;
        GlobalPos gp = jobSite.get();
        if (gp.dimension().equals(client.level.dimension())) {
            return gp.pos();
        }
        return null;
    }

    private static MerchantOffers getOpenOffers(Minecraft client) {
        // Null unless a merchant menu is open with at least one offer, so an empty list is treated
        // like offers that have not arrived yet.
        if (client.player == null || !(client.player.containerMenu instanceof MerchantMenu menu)) {
            return null;
        }
        MerchantOffers list = menu.getOffers();
        return (list == null || list.isEmpty()) ? null : list;
    }

    private static EnchantmentTarget matchEnchantment(ItemStack bookStack) {
        // Books without stored enchantments never match; a match needs both the same id and the
        // exact level of a selected target.
        ItemEnchantments enchants = bookStack.get(DataComponents.STORED_ENCHANTMENTS);
        if (enchants == null) return null;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            int level = entry.getIntValue();
            Optional<ResourceKey<Enchantment>> keyOpt = holder.unwrapKey();
            if (keyOpt.isEmpty()) continue;
            // Full id such as "minecraft:mending", compared with enchantmentId as stored.
            String id = keyOpt.get().identifier().toString();
            for (EnchantmentTarget t : BrateNexState.selectedEnchantments) {
                if (t.enchantmentId().equals(id) && t.level() == level) {
                    return t;
                }
            }
        }
        return null;
    }

    private static int countEmeralds(MerchantOffer offer) {
        // Non-emerald costs, or an empty slot, add 0.
        int count = 0;
        ItemStack costA = offer.getCostA();
        if (costA != null && costA.getItem() == Items.EMERALD) count += costA.getCount();
        ItemStack costB = offer.getCostB();
        if (costB != null && costB.getItem() == Items.EMERALD) count += costB.getCount();
        return count;
    }

    private static boolean playerHasLecternInHotbar(Minecraft client) {
        // Slots 0 to 8 are the hotbar; lecterns elsewhere in the inventory do not count.
        for (int i = 0; i < 9; i++) {
            if (client.player.getInventory().getItem(i).getItem() == Items.LECTERN) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the first hotbar slot holding a lectern and reports whether one was found.
     */
    private static boolean switchToLecternInHotbar(Minecraft client) {
        for (int i = 0; i < 9; i++) {
            if (client.player.getInventory().getItem(i).getItem() == Items.LECTERN) {
                selectHotbarSlot(client, i);
                return true;
            }
        }
        return false;
    }

    private static void switchToAxeInHotbar(Minecraft client) {
        int current = client.player.getInventory().getSelectedSlot();
        // The slot is saved only when none is saved yet, so repeated breaks still restore the slot
        // held before the first one.
        if (savedHotbarSlot == -1) savedHotbarSlot = current;

        // Keeps the current item if it is an axe; with no axe in the hotbar the selection is left
        // unchanged.
        if (client.player.getInventory().getItem(current).getItem() instanceof AxeItem) {
            return;
        }
        for (int i = 0; i < 9; i++) {
            if (client.player.getInventory().getItem(i).getItem() instanceof AxeItem) {
                selectHotbarSlot(client, i);
                return;
            }
        }
    }

    private static void restoreHotbarSlot(Minecraft client) {
        // Clears the saved slot in every case, so a later stop does not restore it twice.
        if (savedHotbarSlot == -1 || savedHotbarSlot == client.player.getInventory().getSelectedSlot()) {
            savedHotbarSlot = -1;
            return;
        }
        selectHotbarSlot(client, savedHotbarSlot);
        savedHotbarSlot = -1;
    }

    private static void selectHotbarSlot(Minecraft client, int slot) {
        // Changes the local selection and sends the slot to the server so both agree on the held
        // item.
        client.player.getInventory().setSelectedSlot(slot);
        if (client.getConnection() != null) {
            client.getConnection().send(new ServerboundSetCarriedItemPacket(slot));
        }
    }

    private static void closeScreen(Minecraft client) {
        if (client.player != null) {
            // Closes the container for the player, then clears the shown screen.
            client.player.closeContainer();
        }
        client.setScreenAndShow(null);
    }

    /**
     * Resets all loop state and restores the hotbar slot if a player exists; stop messages are
     * shown in red.
     */
    private static void internalStop(Component message) {
        BrateNexState.isRunning = false;
        state = State.IDLE;
        targetVillager = null;
        lecternPos = null;
        waitTicks = 0;
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            restoreHotbarSlot(client);
        }
        sendActionbar(message, ChatFormatting.RED);
    }

    /**
     * The String overloads wrap the text in a literal component.
     */
    private static void internalStop(String message) {
        internalStop(Component.literal(message));
    }

    private static void sendActionbar(String message, ChatFormatting formatting) {
        sendActionbar(Component.literal(message), formatting);
    }

    private static void sendActionbar(Component message, ChatFormatting formatting) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            // Copies the message before styling so the caller's component is not restyled.
            client.player.sendOverlayMessage(message.copy().withStyle(formatting));
        }
    }

    /** Public wrapper around the action-bar helper. */
    public static void sendActionbarPublic(Component message, ChatFormatting formatting) {
        sendActionbar(message, formatting);
    }

    public static void sendActionbarPublic(String message, ChatFormatting formatting) {
        sendActionbar(message, formatting);
    }

    static String friendlyName(EnchantmentTarget t) {
        // Level 1 or lower shows just the name; e.g. level 3 appends " III", and a level above 5
        // appends its number, such as " 6".
        if (t.level() <= 1) return BrateNexState.friendlyName(t.enchantmentId());
        return BrateNexState.friendlyName(t.enchantmentId()) + " " + toRoman(t.level());
    }

    private static String toRoman(int level) {
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V";
            default -> String.valueOf(level);
        };
    }
}
