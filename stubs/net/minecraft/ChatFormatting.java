package net.minecraft;

/** Stand-in for Minecraft's ChatFormatting: the text colours the mod uses. */
public enum ChatFormatting {
    AQUA, GRAY, GREEN, RED, WHITE, YELLOW
}
