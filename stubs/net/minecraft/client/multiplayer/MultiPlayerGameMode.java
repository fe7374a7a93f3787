package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Stand-in for Minecraft's survival game mode: a villager's trades open on interact; a block
 * breaks after 8 ticks of digging with an axe in hand, or 75 without, and its item reaches the
 * first free hotbar slot 10 ticks later; a held block item is placed on the clicked face.
 */
public class MultiPlayerGameMode {
    private BlockPos destroyPos;
    private int destroyTicks;
    private ItemStack drop;
    private int dropTicks;

    public void interact(Player player, Entity entity, EntityHitResult hit, InteractionHand hand) {
        if (entity instanceof Villager villager) {
            player.containerMenu = new MerchantMenu(villager.getOffers());
            System.out.println("[screen] opened the villager's trades");
        }
    }

    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        destroyPos = pos;
        destroyTicks = 0;
        return true;
    }

    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        if (!pos.equals(destroyPos)) return startDestroyBlock(pos, face);
        Minecraft client = Minecraft.getInstance();
        Level level = client.level;
        ItemStack held = client.player.getInventory().getItem(client.player.getInventory().getSelectedSlot());
        if (level.getBlockState(pos).isAir() || ++destroyTicks < (held.getItem() instanceof AxeItem ? 8 : 75)) return true;
        drop = new ItemStack(level.getBlockState(pos).getBlock().item);
        dropTicks = 10;
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        destroyPos = null;
        return true;
    }

    public void useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getInventory().getItem(player.getInventory().getSelectedSlot());
        BlockPos pos = hit.blockPos().relative(hit.direction());
        Level level = Minecraft.getInstance().level;
        if (stack.getItem() instanceof BlockItem item && level.getBlockState(pos).isAir()) {
            level.setBlock(pos, item.block.defaultBlockState());
            stack.shrink(1);
        }
    }

    /** A dropped item is picked up when its time is up. */
    public void tick() {
        if (drop != null && --dropTicks <= 0) {
            Minecraft.getInstance().player.getInventory().add(drop);
            drop = null;
        }
    }
}
