// Stand-in for Minecraft's NBTTagDouble (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A 64-bit double. */
public class NBTTagDouble extends NBTBase {
    private double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public double getDouble() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        data = in.readDouble();
    }
}
