// Stand-in for Minecraft's NetHandlerPlayServer (host class; not rebuilt here).
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/** The server's end of one player's connection. */
public class NetHandlerPlayServer {
    public final MinecraftServer serverController;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player) {
        serverController = server;
        field_147369_b = player;
    }

    /** Moves the player (its client follows the server's word). */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        // Sends no position packet, unlike Minecraft.
        field_147369_b.func_70012_b(x, y, z, yaw, pitch);
    }
}
