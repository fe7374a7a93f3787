package net.minecraft.client.input;

/** Stand-in for Minecraft's KeyEvent: the key pressed. */
public record KeyEvent(int key) {
}
