package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

/** Stand-in for Minecraft's MemoryModuleType: the memory the mod reads. */
public final class MemoryModuleType<U> {
    public static final MemoryModuleType<GlobalPos> JOB_SITE = new MemoryModuleType<>();
}
