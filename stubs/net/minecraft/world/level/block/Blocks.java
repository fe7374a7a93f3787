package net.minecraft.world.level.block;

/** Stand-in for Minecraft's Blocks: the blocks used here. */
public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block LECTERN = new Block();

    private Blocks() {
    }
}
