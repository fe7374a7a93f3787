package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/** Stand-in for Minecraft's Items: the items the mod and the example world use. */
public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item BOOK = new Item("minecraft:book");
    /**
     * BOW, CROSSBOW, TRIDENT and MACE are plain items here, while Minecraft gives each its own
     * item class.
     */
    public static final Item BOW = new Item("minecraft:bow");
    public static final Item CROSSBOW = new Item("minecraft:crossbow");
    public static final Item DIAMOND = new Item("minecraft:diamond");
    public static final Item DIAMOND_AXE = new AxeItem("minecraft:diamond_axe");
    public static final Item DIAMOND_BOOTS = new Item("minecraft:diamond_boots");
    public static final Item DIAMOND_CHESTPLATE = new Item("minecraft:diamond_chestplate");
    public static final Item DIAMOND_HELMET = new Item("minecraft:diamond_helmet");
    public static final Item DIAMOND_PICKAXE = new Item("minecraft:diamond_pickaxe");
    public static final Item DIAMOND_SWORD = new Item("minecraft:diamond_sword");
    public static final Item EMERALD = new Item("minecraft:emerald");
    public static final Item ENCHANTED_BOOK = new Item("minecraft:enchanted_book");
    public static final Item LECTERN = new BlockItem("minecraft:lectern", Blocks.LECTERN);
    public static final Item MACE = new Item("minecraft:mace");
    public static final Item PAPER = new Item("minecraft:paper");
    public static final Item TRIDENT = new Item("minecraft:trident");

    private Items() {
    }
}
