package net.minecraft.core;

/** Stand-in for Minecraft's Direction: the block faces the mod names. */
public enum Direction {
    UP(1), DOWN(-1);

    final int stepY;

    Direction(int stepY) {
        this.stepY = stepY;
    }
}
