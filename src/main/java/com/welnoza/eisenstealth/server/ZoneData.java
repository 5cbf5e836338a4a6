package com.welnoza.eisenstealth.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Las zonas de entrega de cada mundo. Son cilíndricas: un círculo de radio dado y
 * HALF_HEIGHT bloques hacia arriba y hacia abajo del centro.
 */
public class ZoneData extends WorldSavedData {

    /**
     * This key names the saved data for each world; changing it orphans zones that were already
     * saved.
     */
    private static final String NAME = "eisenstealth_zones";

    /** Altura cubierta a cada lado del punto donde se creó la zona. */
    public static final double HALF_HEIGHT = 3.0;

    public static final class Zone {
        public String name;
        public double x, y, z;
        public float radius;

        public Zone(String name, double x, double y, double z, float radius) {
            this.name = name; this.x = x; this.y = y; this.z = z; this.radius = radius;
        }

        public boolean contains(double px, double py, double pz) {
            double dx = px - x, dz = pz - z;
            // The test is a horizontal circle check plus a vertical band of ±HALF_HEIGHT. A zone
            // at y = 64 covers y from 61 to 67.
            return dx * dx + dz * dz <= (double) radius * radius && Math.abs(py - y) <= HALF_HEIGHT;
        }
    }

    public final List<Zone> zones = new ArrayList<>();

    public ZoneData(String name) { super(name); }

    public static ZoneData get(World w) {
        // If nothing is stored yet, an empty instance is created and registered so that later
        // calls return the same object.
        ZoneData d = (ZoneData) w.perWorldStorage.func_75742_a(ZoneData.class, NAME);
        if (d == null) {
            d = new ZoneData(NAME);
            w.perWorldStorage.func_75745_a(NAME, d);
        }
        return d;
    }

    public Zone byName(String name) {
        // Names are compared case-insensitively, so "Zona1" and "zona1" count as the same zone.
        for (Zone z : zones) if (z.name.equalsIgnoreCase(name)) return z;
        return null;
    }

    /** La zona que contiene el punto, o null si está fuera de todas. */
    public Zone at(double x, double y, double z) {
        // When zones overlap, the one added first wins.
        for (Zone w : zones) if (w.contains(x, y, z)) return w;
        return null;
    }

    /** La zona más cerca de un punto, hasta cierta distancia. */
    public Zone nearest(double x, double y, double z, double max) {
        Zone best = null;
        // Unlike contains(), this uses full 3D distance; a zone exactly at distance max still
        // counts, and on ties the later zone replaces the earlier.
        double bestD = max * max;
        for (Zone w : zones) {
            double dx = x - w.x, dy = y - w.y, dz = z - w.z;
            double d = dx * dx + dy * dy + dz * dz;
            if (d <= bestD) { bestD = d; best = w; }
        }
        return best;
    }

    /** El primer nombre libre de la forma "zonaN". */
    public String freeName() {
        // Returns the lowest free number; gaps left by removed zones are reused.
        for (int i = 1; ; i++) {
            String n = "zona" + i;
            if (byName(n) == null) return n;
        }
    }

    /**
     * func_76185_a marks the data dirty so the change is saved; edits made directly to the zones
     * list are not marked.
     */
    public void add(Zone z)    { zones.add(z);    func_76185_a(); }
    public void remove(Zone z) { zones.remove(z); func_76185_a(); }

    @Override
    public void func_76184_a(NBTTagCompound t) {
        zones.clear();
        // Tag type 10 selects a list of compound tags.
        NBTTagList list = t.func_150295_c("zones", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound c = list.func_150305_b(i);
            zones.add(new Zone(c.func_74779_i("name"),
                    c.func_74769_h("x"), c.func_74769_h("y"), c.func_74769_h("z"),
                    c.func_74760_g("r")));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound t) {
        NBTTagList list = new NBTTagList();
        for (Zone z : zones) {
            NBTTagCompound c = new NBTTagCompound();
            c.func_74778_a("name", z.name);
            c.func_74780_a("x", z.x);
            c.func_74780_a("y", z.y);
            c.func_74780_a("z", z.z);
            c.func_74776_a("r", z.radius);
            list.func_74742_a(c);
        }
        t.func_74782_a("zones", list);
    }
}
