package net.minecraft.world.entity.npc.villager;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Stand-in for Minecraft's VillagerProfession: the keys of the professions used here. */
public final class VillagerProfession {
    public static final ResourceKey<VillagerProfession> LIBRARIAN = new ResourceKey<>(Identifier.parse("librarian"));
    public static final ResourceKey<VillagerProfession> NONE = new ResourceKey<>(Identifier.parse("none"));

    private VillagerProfession() {
    }
}
