// Stand-in for Minecraft's NBTTagString (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A string, written as modified UTF-8 (DataOutput.writeUTF). */
public class NBTTagString extends NBTBase {
    private String data;

    public NBTTagString(String data) {
        if (data == null) {
            throw new IllegalArgumentException("null string in NBT");
        }
        this.data = data;
    }

    public String getString() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeUTF(data);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        data = in.readUTF();
    }
}
