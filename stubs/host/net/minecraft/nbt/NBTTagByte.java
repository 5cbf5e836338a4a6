// Stand-in for Minecraft's NBTTagByte (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A byte (also how booleans are stored: 1 = true, 0 = false). */
public class NBTTagByte extends NBTBase {
    private byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte getByte() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        data = in.readByte();
    }
}
