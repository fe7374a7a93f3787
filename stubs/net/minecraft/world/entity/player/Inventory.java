package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player inventory: the hotbar, slots 0-8, and the selected slot. */
public class Inventory {
    private final ItemStack[] hotbar = new ItemStack[9];
    private int selected;

    public Inventory() {
        Arrays.fill(hotbar, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return hotbar[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        hotbar[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    /** Puts the stack in the first free hotbar slot. */
    public void add(ItemStack stack) {
        for (int i = 0; i < hotbar.length; i++) {
            if (hotbar[i].isEmpty()) {
                hotbar[i] = stack;
                return;
            }
        }
    }
}
