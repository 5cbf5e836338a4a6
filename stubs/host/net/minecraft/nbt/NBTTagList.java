// Stand-in for Minecraft's NBTTagList (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of tags that all have the same type. Written as the element type byte, the
 * count, then each element's payload.
 */
public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<NBTBase>();
    /** Element type id; TAG_END while the list is empty. */
    private byte tagType = TAG_END;

    /** appendTag: adds a tag at the end. Every element must have the same type as the first. */
    public void func_74742_a(NBTBase tag) {
        if (tag == null) {
            throw new IllegalArgumentException("null tag added to NBT list");
        }
        if (tags.isEmpty()) {
            tagType = tag.getId();
        } else if (tag.getId() != tagType) {
            // Minecraft prints a warning and drops such a tag; this stub throws.
            throw new IllegalArgumentException("NBT list of type " + tagType + " cannot hold type " + tag.getId());
        }
        tags.add(tag);
    }

    /** tagCount. */
    public int func_74745_c() {
        return tags.size();
    }

    /** getCompoundTagAt: the compound at index i, or an empty compound when out of range or not a compound. */
    public NBTTagCompound func_150305_b(int i) {
        if (i >= 0 && i < tags.size()) {
            NBTBase tag = tags.get(i);
            if (tag instanceof NBTTagCompound) {
                return (NBTTagCompound) tag;
            }
        }
        return new NBTTagCompound();
    }

    /** The double at index i, or 0 when out of range or not a double. */
    public double getDoubleAt(int i) {
        NBTBase tag = get(i);
        return tag instanceof NBTTagDouble ? ((NBTTagDouble) tag).getDouble() : 0D;
    }

    /** The element type id (TAG_END for an empty list). */
    public byte getTagType() {
        return tags.isEmpty() ? TAG_END : tagType;
    }

    /** The tag at index i (no copy), or null when out of range. */
    public NBTBase get(int i) {
        return i >= 0 && i < tags.size() ? tags.get(i) : null;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    void write(DataOutput out) throws IOException {
        out.writeByte(getTagType());
        out.writeInt(tags.size());
        for (NBTBase tag : tags) {
            tag.write(out);
        }
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        tags.clear();
        byte type = in.readByte();
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("negative NBT list length " + n);
        }
        if (type == TAG_END && n > 0) {
            throw new IOException("NBT list of end tags");
        }
        for (int i = 0; i < n; i++) {
            NBTBase tag = create(type);
            tag.read(in, depth + 1);
            func_74742_a(tag);
        }
        tagType = type;
    }
}
