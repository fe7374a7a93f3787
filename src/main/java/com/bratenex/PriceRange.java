package com.bratenex;

/**
 * Min/max emerald price window for a villager trade.
 *
 * <p>Either bound can be left negative (e.g. -1) to disable that side of the filter.
 */
public record PriceRange(int min, int max) {
    /** True when at least one bound is set to a non-negative value. */
    public boolean isSet() {
        // (-1, -1) counts as unset.
        return min >= 0 || max >= 0;
    }

    /** True if {@code price} falls inside this range, treating negative bounds as "no bound". */
    public boolean contains(int price) {
        // Both bounds are inclusive: (-1, 10) accepts 10 and rejects 11.
        if (min >= 0 && price < min) return false;
        if (max >= 0 && price > max) return false;
        return true;
    }
}
