// Stand-in for Minecraft's WorldServer (host class; not rebuilt here).
package net.minecraft.world;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, int dimension) {
        super(dimension, false, null);
        perWorldStorage = new MapStorage(new File(server.worldDir(), "DIM" + dimension + "/data"));
    }
}
