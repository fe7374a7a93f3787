package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in for Minecraft's Block: one state, and the item it drops. */
public class Block {
    private final BlockState defaultState = new BlockState(this);
    public Item item;

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
