package net.minecraft.commands;

/** Stand-in for Minecraft's CommandBuildContext (registry access for commands); the mod reads nothing from it. */
public interface CommandBuildContext {
}
