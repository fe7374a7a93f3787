package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;

/** Stand-in for Minecraft's KeyMapping: a named key in a category that counts its clicks. */
public class KeyMapping {
    public final String name;
    public final int key;
    public final Category category;
    private int clickCount;

    /**
     * The input type is ignored here; Minecraft's KeyMapping uses it to make the key, keyboard or
     * mouse.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
