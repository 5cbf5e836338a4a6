// Stand-in for Minecraft's WorldSavedData (host class; not rebuilt here).
package net.minecraft.world;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {
    public final String mapName;
    private boolean dirty;

    public WorldSavedData(String name) {
        mapName = name;
    }

    public abstract void func_76184_a(NBTTagCompound tag);
    public abstract void func_76187_b(NBTTagCompound tag);

    public void func_76185_a() { dirty = true; }
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean d) { dirty = d; }
}
