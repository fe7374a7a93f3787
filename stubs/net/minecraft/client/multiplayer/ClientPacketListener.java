package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft's connection to the server: each packet sent is printed. */
public class ClientPacketListener {
    public void send(Object packet) {
        System.out.println("[packet] " + packet);
    }
}
