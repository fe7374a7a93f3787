package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;

/** Stand-in for Minecraft's VillagerData: the villager's profession. */
public record VillagerData(Holder<VillagerProfession> profession) {
}
