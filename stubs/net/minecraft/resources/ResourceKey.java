package net.minecraft.resources;

/** Stand-in for Minecraft's ResourceKey: the id of a registry entry such as an enchantment or a dimension. */
public record ResourceKey<T>(Identifier identifier) {
}
