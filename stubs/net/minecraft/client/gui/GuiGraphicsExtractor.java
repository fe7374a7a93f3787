package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's GuiGraphicsExtractor: keeps the texts and item icons drawn, with their positions; nothing is rasterised. */
public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add("item " + stack.getItem() + " at " + x + "," + y);
    }
}
