package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's InputConstants: the key codes (GLFW's, a letter's upper-case character) and key types the mod names. */
public final class InputConstants {
    public static final int KEY_J = 'J';
    public static final int KEY_K = 'K';

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
