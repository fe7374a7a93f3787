package net.minecraft.world.item.enchantment;

/** Stand-in for Minecraft's Enchantment; enchantments are known here by their keys alone. */
public final class Enchantment {
    private Enchantment() {
    }
}
