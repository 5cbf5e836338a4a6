// Stand-in for Minecraft's NBTBase (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One named-binary-tag value. Each subclass has a type id and writes/reads its own payload in the
 * plain DataOutput/DataInput binary format (big-endian numbers, writeUTF strings).
 */
public abstract class NBTBase {
    public static final byte TAG_END = 0;
    public static final byte TAG_BYTE = 1;
    public static final byte TAG_INT = 3;
    public static final byte TAG_FLOAT = 5;
    public static final byte TAG_DOUBLE = 6;
    public static final byte TAG_STRING = 8;
    public static final byte TAG_LIST = 9;
    public static final byte TAG_COMPOUND = 10;
    public static final byte TAG_INT_ARRAY = 11;

    /** Deepest nesting of lists/compounds accepted when reading. */
    static final int MAX_DEPTH = 512;

    /** The type id (see the TAG_ constants). */
    public abstract byte getId();

    abstract void write(DataOutput out) throws IOException;

    abstract void read(DataInput in, int depth) throws IOException;

    /** An empty tag of the given type, ready to read its payload. */
    static NBTBase create(byte id) throws IOException {
        switch (id) {
            case TAG_BYTE:
                return new NBTTagByte((byte) 0);
            case TAG_INT:
                return new NBTTagInt(0);
            case TAG_FLOAT:
                return new NBTTagFloat(0F);
            case TAG_DOUBLE:
                return new NBTTagDouble(0D);
            case TAG_STRING:
                return new NBTTagString("");
            case TAG_LIST:
                return new NBTTagList();
            case TAG_COMPOUND:
                return new NBTTagCompound();
            case TAG_INT_ARRAY:
                return new NBTTagIntArray(new int[0]);
            // Short, long and byte-array tags are rejected here, unlike Minecraft.
            default:
                throw new IOException("unsupported NBT tag type " + id);
        }
    }
}
