package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's connection to the server: each packet sent is printed and kept. */
public class ClientPacketListener {
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) {
        sent.add(packet);
        System.out.println("[packet] " + packet);
    }
}
