// Stand-in for Minecraft's NBTTagIntArray (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** An int array, written as its length followed by the ints. */
public class NBTTagIntArray extends NBTBase {
    private int[] data;

    /** Keeps its own copy, so later changes to the caller's array do not leak in. */
    public NBTTagIntArray(int[] data) {
        // Copied here and on get; Minecraft shares the caller's array.
        this.data = data.clone();
    }

    /** A copy of the ints. */
    public int[] getIntArray() {
        return data.clone();
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) {
            out.writeInt(v);
        }
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("negative int array length " + n);
        }
        data = new int[n];
        for (int i = 0; i < n; i++) {
            data[i] = in.readInt();
        }
    }
}
