package net.minecraft.world.item;

/** Stand-in for Minecraft's AxeItem: digs wood-like blocks fast. */
public class AxeItem extends Item {
    public AxeItem(String id) {
        super(id);
    }
}
