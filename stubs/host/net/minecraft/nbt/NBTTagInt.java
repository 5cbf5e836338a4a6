// Stand-in for Minecraft's NBTTagInt (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A 32-bit int. */
public class NBTTagInt extends NBTBase {
    private int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public int getInt() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        data = in.readInt();
    }
}
