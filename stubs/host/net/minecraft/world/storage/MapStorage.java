// Stand-in for Minecraft's MapStorage (host class; not rebuilt here).
package net.minecraft.world.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.WorldSavedData;

/** A world's saved data by name, read from and written to <dir>/<name>.dat. */
public class MapStorage {
    private final File dir;
    private final Map<String, WorldSavedData> loaded = new HashMap<String, WorldSavedData>();

    public MapStorage(File dir) {
        this.dir = dir;
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> cls, String name) {
        WorldSavedData d = loaded.get(name);
        if (d != null) return d;
        File f = new File(dir, name + ".dat");
        if (!f.isFile()) return null;
        try {
            d = cls.getConstructor(String.class).newInstance(name);
            NBTTagCompound root = CompressedStreamTools.read(f);
            d.func_76184_a(root.func_74775_l("data"));
        } catch (Exception ex) {
            throw new IllegalStateException("cannot load saved data " + name, ex);
        }
        loaded.put(name, d);
        return d;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    /** Writes every piece of data that was changed. */
    public void saveAllData() {
        for (WorldSavedData d : loaded.values()) {
            if (!d.isDirty()) continue;
            NBTTagCompound data = new NBTTagCompound();
            d.func_76187_b(data);
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("data", data);
            dir.mkdirs();
            try {
                CompressedStreamTools.write(root, new File(dir, d.mapName + ".dat"));
            } catch (java.io.IOException ex) {
                // A failed write throws here, while Minecraft prints the stack trace and goes on.
                throw new IllegalStateException("cannot save " + d.mapName, ex);
            }
            d.setDirty(false);
        }
    }
}
