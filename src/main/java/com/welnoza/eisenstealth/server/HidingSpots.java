/*
 * Keeps a per-world set of marked hiding positions, packed into longs, as WorldSavedData under one
 * fixed name; get loads it, or creates and registers an empty one. isSpot accepts a marked
 * position or a block whose registry name is listed in autoHideBlocks. toggle flips a mark and
 * flags the data dirty, and the set is saved as an int array with two ints per long.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.config.StealthConfig;

import cpw.mods.fml.common.registry.GameData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Esconderijos por mundo: conjunto de posições marcadas, salvo em
 * WorldSavedData própria no armazenamento por mundo.
 */
public class HidingSpots extends WorldSavedData {

    private static final String NAME = "eisenstealth_spots";
    public final Set<Long> spots = new HashSet<Long>();

    public HidingSpots(String name) { super(name); }

    public static HidingSpots get(World w) {
        HidingSpots d = (HidingSpots) w.perWorldStorage.func_75742_a(HidingSpots.class, NAME);
        if (d == null) {
            d = new HidingSpots(NAME);
            w.perWorldStorage.func_75745_a(NAME, d);
        }
        return d;
    }

    // x: 26 bits, z: 26 bits, y: 12 bits
    public static long pack(int x, int y, int z) {
        // x keeps its low 26 bits in bits 38-63, z its low 26 bits in bits 12-37, and y its low 12
        // bits in bits 0-11. For example, (1, 64, -1) packs x as 1<<38, z as 0x3FFFFFF<<12 and y
        // as 64.
        return ((long) (x & 0x3FFFFFF) << 38)
             | ((long) (z & 0x3FFFFFF) << 12)
             | ((long) (y & 0xFFF));
    }

    /**
     * Arithmetic right shifts sign-extend each field, so the example unpacks back to 1, 64 and -1;
     * a y outside -2048..2047 wraps around.
     */
    public static int unpackX(long p) { return (int) (p >> 38); }
    public static int unpackY(long p) { return (int) ((p << 52) >> 52); }
    public static int unpackZ(long p) { return (int) ((p << 26) >> 38); }

    /** true se (x,y,z) é um esconderijo: posição marcada, ou bloco da lista autoHideBlocks. */
    public static boolean isSpot(World w, int x, int y, int z) {
        if (get(w).spots.contains(pack(x, y, z))) return true;
        // Skips the block and registry lookup when no auto-hide blocks are configured.
        if (StealthConfig.autoHideBlocks.isEmpty()) return false;
        Block b = w.func_147439_a(x, y, z);
        String name = GameData.getBlockRegistry().func_148750_c(b);
        return name != null
                && StealthConfig.autoHideBlocks.contains(name);
    }

    public boolean toggle(int x, int y, int z) {
        long p = pack(x, y, z);
        boolean added;
        if (spots.contains(p)) {
            spots.remove(p);
            added = false;
        } else {
            spots.add(p);
            added = true;
        }
        // Marks the data dirty so that the change is written on the next save.
        func_76185_a();
        return added;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        spots.clear();
        // A missing tag reads as an empty int array, which leaves the set empty.
        for (long l : toLongs(tag.func_74759_k("spots"))) spots.add(l);
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        int[] arr = new int[spots.size() * 2];
        int i = 0;
        for (long v : spots) {
            // Each long is stored as its high int followed by its low int.
            arr[i++] = (int) (v >>> 32);
            arr[i++] = (int) v;
        }
        tag.func_74783_a("spots", arr);
    }

    private static long[] toLongs(int[] a) {
        long[] r = new long[a.length / 2];
        for (int i = 0; i < r.length; i++) {
            // Masking the low int stops sign extension from overwriting the high half; an odd
            // trailing element is ignored.
            r[i] = ((long) a[i * 2] << 32) | (a[i * 2 + 1] & 0xFFFFFFFFL);
        }
        return r;
    }
}
