// Stand-in for Minecraft's DataWatcher (host class; not rebuilt here).
package net.minecraft.entity;

import java.util.Map;
import java.util.TreeMap;

/** Numbered values an entity shares with clients; the client mirror copies them each tick. */
public class DataWatcher {
    private final Map<Integer, Object> values = new TreeMap<Integer, Object>();

    /**
     * This stub has no 31 maximum on ids; the real watcher throws above it.
     */
    public void func_75682_a(int id, Object value) {
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        values.put(id, value);
    }

    public void func_75692_b(int id, Object value) {
        if (!values.containsKey(id)) throw new IllegalArgumentException("No watched value " + id);
        values.put(id, value);
    }

    public byte func_75683_a(int id) { return (Byte) values.get(id); }
    public int func_75679_c(int id) { return (Integer) values.get(id); }
    public float getWatchableObjectFloat(int id) { return (Float) values.get(id); }
    public String func_75681_e(int id) { return (String) values.get(id); }

    /** The plain stand-in for entity sync: take every value the other watcher holds. */
    public void copyFrom(DataWatcher other) {
        values.putAll(other.values);
    }
}
