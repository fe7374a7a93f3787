package com.bratenex;

/**
 * Identifies an enchantment a player can toggle in the GUI: the registry id (a namespaced id like
 * {@code "minecraft:fire_protection"}) plus the level being targeted (1 for level I, 2 for level II,
 * etc.).
 */
public record EnchantmentTarget(String enchantmentId, int level) {
}
