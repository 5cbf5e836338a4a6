// Stand-in for Minecraft's NBTTagCompound (host class; not rebuilt here).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named tags. Typed getters return the empty default (0, false, "", empty array, empty compound or
 * list) when the key is missing or holds another type. Written as (type byte, name, payload) per
 * entry, ended by a TAG_END byte.
 */
public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> tags = new LinkedHashMap<String, NBTBase>();

    /** setTag: stores the tag itself (no copy) under the name, replacing any earlier one. */
    public void func_74782_a(String key, NBTBase tag) {
        if (tag == null) {
            throw new IllegalArgumentException("null tag for NBT key " + key);
        }
        tags.put(key, tag);
    }

    /** setInteger. */
    public void func_74768_a(String key, int value) {
        tags.put(key, new NBTTagInt(value));
    }

    /** setFloat. */
    public void func_74776_a(String key, float value) {
        tags.put(key, new NBTTagFloat(value));
    }

    /** setDouble. */
    public void func_74780_a(String key, double value) {
        tags.put(key, new NBTTagDouble(value));
    }

    /** setBoolean: stored as a byte 1 or 0. */
    public void func_74757_a(String key, boolean value) {
        tags.put(key, new NBTTagByte(value ? (byte) 1 : (byte) 0));
    }

    /** setString. */
    public void func_74778_a(String key, String value) {
        tags.put(key, new NBTTagString(value));
    }

    /** setIntArray: stores a copy of the array. */
    public void func_74783_a(String key, int[] value) {
        tags.put(key, new NBTTagIntArray(value));
    }

    /** getInteger. */
    public int func_74762_e(String key) {
        NBTBase tag = tags.get(key);
        // Only an int tag is read; Minecraft converts any number tag, which here gives 0.
        return tag instanceof NBTTagInt ? ((NBTTagInt) tag).getInt() : 0;
    }

    /** getFloat. */
    public float func_74760_g(String key) {
        NBTBase tag = tags.get(key);
        // Same rule: only a float tag is read.
        return tag instanceof NBTTagFloat ? ((NBTTagFloat) tag).getFloat() : 0F;
    }

    /** getDouble. */
    public double func_74769_h(String key) {
        NBTBase tag = tags.get(key);
        // Same rule: only a double tag is read.
        return tag instanceof NBTTagDouble ? ((NBTTagDouble) tag).getDouble() : 0D;
    }

    /** getBoolean: true when the key holds a non-zero byte. */
    public boolean func_74767_n(String key) {
        NBTBase tag = tags.get(key);
        // An int 1 reads false here; Minecraft accepts any number tag.
        return tag instanceof NBTTagByte && ((NBTTagByte) tag).getByte() != 0;
    }

    /** getString. */
    public String func_74779_i(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagString ? ((NBTTagString) tag).getString() : "";
    }

    /** getIntArray: a copy of the stored ints. */
    public int[] func_74759_k(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagIntArray ? ((NBTTagIntArray) tag).getIntArray() : new int[0];
    }

    /**
     * getCompoundTag: the stored compound itself (changes show in this compound), or a new empty
     * compound that is not attached to this one.
     */
    public NBTTagCompound func_74775_l(String key) {
        NBTBase tag = tags.get(key);
        return tag instanceof NBTTagCompound ? (NBTTagCompound) tag : new NBTTagCompound();
    }

    /**
     * getTagList: the stored list when its elements have the given type (an empty stored list
     * matches any type), else a new empty list.
     */
    public NBTTagList func_150295_c(String key, int type) {
        NBTBase tag = tags.get(key);
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            if (list.func_74745_c() == 0 || list.getTagType() == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    /** hasKey: any tag under that name. */
    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** removeTag. */
    public void func_82580_o(String key) {
        tags.remove(key);
    }

    /** hasNoTags. */
    public boolean func_82582_d() {
        return tags.isEmpty();
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    void read(DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        tags.clear();
        byte type;
        while ((type = in.readByte()) != TAG_END) {
            String key = in.readUTF();
            NBTBase tag = create(type);
            tag.read(in, depth + 1);
            tags.put(key, tag);
        }
    }
}
