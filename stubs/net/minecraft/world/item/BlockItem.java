package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** Stand-in for Minecraft's BlockItem: the item that places a block and that the block drops. */
public class BlockItem extends Item {
    public final Block block;

    public BlockItem(String id, Block block) {
        super(id);
        this.block = block;
        block.item = this;
    }
}
