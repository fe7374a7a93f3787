package com.bratenex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime state container: the full enchantment catalog, the currently selected targets,
 * per-enchantment price ranges, and a few runtime counters.
 *
 * <p>Saving is handled by {@link BrateNexConfig}.
 */
public final class BrateNexState {
    /**
     * Static-only holder whose fields are shared mutable statics with no synchronization.
     * ALL_ENCHANTMENTS is re-sorted by friendlyName, so its order differs from the literal list:
     * "Looting" sorts before "Loyalty".
     */
    private BrateNexState() {
    }

    /**
     * The vanilla enchantment catalog, sorted alphabetically by human-readable name for stable GUI
     * ordering.
     */
    public static final List<EnchantmentTarget> ALL_ENCHANTMENTS = List.of(
            new EnchantmentTarget("minecraft:aqua_affinity", 1),
            new EnchantmentTarget("minecraft:blast_protection", 4),
            new EnchantmentTarget("minecraft:breach", 4),
            new EnchantmentTarget("minecraft:channeling", 1),
            new EnchantmentTarget("minecraft:density", 5),
            new EnchantmentTarget("minecraft:depth_strider", 3),
            new EnchantmentTarget("minecraft:efficiency", 5),
            new EnchantmentTarget("minecraft:feather_falling", 4),
            new EnchantmentTarget("minecraft:fire_aspect", 2),
            new EnchantmentTarget("minecraft:fire_protection", 4),
            new EnchantmentTarget("minecraft:flame", 1),
            new EnchantmentTarget("minecraft:fortune", 3),
            new EnchantmentTarget("minecraft:impaling", 5),
            new EnchantmentTarget("minecraft:infinity", 1),
            new EnchantmentTarget("minecraft:loyalty", 3),
            new EnchantmentTarget("minecraft:looting", 3),
            new EnchantmentTarget("minecraft:mending", 1),
            new EnchantmentTarget("minecraft:multishot", 1),
            new EnchantmentTarget("minecraft:piercing", 4),
            new EnchantmentTarget("minecraft:power", 5),
            new EnchantmentTarget("minecraft:projectile_protection", 4),
            new EnchantmentTarget("minecraft:protection", 4),
            new EnchantmentTarget("minecraft:punch", 2),
            new EnchantmentTarget("minecraft:quick_charge", 3),
            new EnchantmentTarget("minecraft:respiration", 3),
            new EnchantmentTarget("minecraft:riptide", 3),
            new EnchantmentTarget("minecraft:sharpness", 5),
            new EnchantmentTarget("minecraft:silk_touch", 1),
            new EnchantmentTarget("minecraft:smite", 5),
            new EnchantmentTarget("minecraft:sweeping_edge", 3),
            new EnchantmentTarget("minecraft:unbreaking", 3)
            ).stream()
            .sorted(Comparator.comparing(t -> friendlyName(t.enchantmentId())))
            .toList();

    /** The targets the selection screen toggled on. */
    public static final List<EnchantmentTarget> selectedEnchantments = new ArrayList<>();

    /** The per-enchantment price caps set on the selection screen. */
    public static final Map<String, PriceRange> priceRanges = new HashMap<>();

    public static boolean isRunning = false;
    public static int attemptCount = 0;

    /**
     * Derives a human-readable name like {@code "Fire Protection"} from an enchantment id
     * ({@code "minecraft:fire_protection"}) without a registry lookup - used to sort the catalog.
     */
    static String friendlyName(String enchantmentId) {
        // Runs during class initialization to sort ALL_ENCHANTMENTS, so any exception here fails
        // loading this class. Every "minecraft:" occurrence is removed, and other namespaces stay
        // in the name.
        String id = enchantmentId.replace("minecraft:", "");
        String[] parts = id.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(" ");
            // Each underscore-separated segment must be non-empty: charAt(0) throws on a doubled
            // or leading underscore, while split drops trailing ones. Example:
            // "minecraft:blast_protection" gives "Blast Protection".
            sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        }
        return sb.toString();
    }

    /** The vanilla translation key for an enchantment, e.g. {@code "enchantment.minecraft.fire_protection"}. */
    static String translationKey(String enchantmentId) {
        // Every colon becomes a dot, not just the namespace separator.
        return "enchantment." + enchantmentId.replace(":", ".");
    }

    /**
     * Keyed by id only, so all levels of an enchantment share one range. This replaces any earlier
     * range and does not save.
     */
    public static void setPriceRange(String enchantmentId, PriceRange range) {
        priceRanges.put(enchantmentId, range);
    }

    /**
     * Returns null when no range is stored, so callers must check.
     */
    public static PriceRange getPriceRange(String enchantmentId) {
        return priceRanges.get(enchantmentId);
    }

    /**
     * Drops min bounds as well as caps. Edit boxes and the saved config are left for the caller to
     * update.
     */
    public static void clearPriceRanges() {
        priceRanges.clear();
    }
}
