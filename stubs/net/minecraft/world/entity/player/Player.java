/*
 * Chat and action-bar messages and sounds are kept in public lists and printed rather than shown
 * or played, and sound volume and pitch are ignored.
 */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's client player: inventory and open container menu. What it is shown in
 * chat or on the action bar, and the sounds it plays, are printed and kept.
 */
public class Player extends Entity {
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> overlay = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public Object containerMenu;
    private final Inventory inventory = new Inventory();

    public Player(Vec3 position) {
        super(position);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void closeContainer() {
        if (containerMenu != null) System.out.println("[screen] closed the villager's trades");
        containerMenu = null;
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
        show("chat", message);
    }

    public void sendOverlayMessage(Component message) {
        overlay.add(message);
        show("action bar", message);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("[sound] " + sound.location());
    }

    private static void show(String where, Component message) {
        String colour = message.getStyle() == null ? "" : " (" + message.getStyle().name().toLowerCase(Locale.ROOT) + ")";
        System.out.println("[" + where + "] " + message.getString() + colour);
    }
}
