package net.minecraft.world.entity.ai;

import java.util.Optional;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/** Stand-in for Minecraft's Brain as the client has it: the server sends it no memories. */
public class Brain {
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        return Optional.empty();
    }
}
