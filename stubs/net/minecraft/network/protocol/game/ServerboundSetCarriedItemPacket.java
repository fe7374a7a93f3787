package net.minecraft.network.protocol.game;

/** Stand-in for Minecraft's packet that tells the server which hotbar slot is held. */
public record ServerboundSetCarriedItemPacket(int slot) {
}
