// Stand-in for Minecraft's NBTTagFloat (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A 32-bit float. */
public class NBTTagFloat extends NBTBase {
    private float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    public float getFloat() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        data = in.readFloat();
    }
}
