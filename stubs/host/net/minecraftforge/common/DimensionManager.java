// Stand-in for Forge's DimensionManager (host class; not rebuilt here).
package net.minecraftforge.common;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

/** The running server's loaded worlds, by dimension. */
public class DimensionManager {

    /** Every loaded world; empty when no server runs. */
    public static WorldServer[] getWorlds() {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || server.worldServers == null) {
            return new WorldServer[0];
        }
        return server.worldServers.clone();
    }
}
