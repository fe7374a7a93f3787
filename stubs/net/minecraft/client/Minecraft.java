package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's client: the one instance holds the player, the level, the game mode,
 * the connection and the open screen, which the host sets. Nothing is rendered.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    public ClientPacketListener connection;
    public Screen screen;
    public int guiWidth = 427;
    public int guiHeight = 240;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** A screen is initialised at the window's GUI size; null closes the open one. */
    public void setScreenAndShow(Screen next) {
        if (screen != null) System.out.println("[screen] closed " + screen.getTitle().getString());
        screen = next;
        if (next != null) {
            next.init(guiWidth, guiHeight);
            System.out.println("[screen] opened " + next.getTitle().getString());
        }
    }

    /** One client tick: the game mode's work, then the END_CLIENT_TICK listeners. */
    public void tick() {
        if (gameMode != null) gameMode.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
