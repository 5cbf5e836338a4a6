// Stand-in for Minecraft's WorldServer (host class; not rebuilt here).
package net.minecraft.world;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    public final MinecraftServer server;

    public WorldServer(MinecraftServer server, int dimension) {
        super(dimension, false, null);
        this.server = server;
        perWorldStorage = new MapStorage(new File(server.worldDir(), "DIM" + dimension + "/data"));
    }
}
