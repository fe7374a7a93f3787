package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Set;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's ItemEnchantments: enchantments with their levels. */
public class ItemEnchantments {
    private final Object2IntMap<Holder<Enchantment>> enchantments;

    public ItemEnchantments(Object2IntMap<Holder<Enchantment>> enchantments) {
        this.enchantments = enchantments;
    }

    /**
     * Gives the map's own entry set; Minecraft's is unmodifiable.
     */
    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return enchantments.object2IntEntrySet();
    }
}
