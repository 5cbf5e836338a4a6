package com.welnoza.eisenstealth.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockDoor;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * The locks live per dimension in the world save (WorldSavedData), so they
 * survive restarts.
 *
 * `locks` is the durable part (block position -> difficulty).
 * `openUntil` is session-only: unlocked blocks close again on their own, so
 * the record never needs to outlive a restart.
 */
public class LockData extends WorldSavedData {

    /**
     * A lock stores its index into this array, and DIFFICULTY_LABELS shares that index. Reordering
     * either array changes what every saved lock means.
     */
    public static final String[] DIFFICULTIES = {"novato", "aprendiz", "adepto", "especialista", "mestre"};
    public static final String[] DIFFICULTY_LABELS = {"Novato", "Aprendiz", "Adepto", "Especialista", "Mestre"};

    private static final String NAME = "eisenstealth_locks";

    public final Map<Long, Integer> locks = new HashMap<Long, Integer>();
    public final transient Map<Long, Long> openUntil = new HashMap<Long, Long>();

    public LockData(String key) {
        super(key);
    }

    public static LockData get(World w) {
        // Nothing is loaded on first use, so a fresh instance is registered under NAME. Later
        // calls then get the same object, and func_76185_a marks it for saving.
        LockData d = (LockData) w.perWorldStorage.func_75742_a(LockData.class, NAME);
        if (d == null) {
            d = new LockData(NAME);
            w.perWorldStorage.func_75745_a(NAME, d);
        }
        return d;
    }

    /** "novato"…"mestre" by their first three letters. -1 if unknown. */
    public static int parseDifficulty(String s) {
        // Throws on null. Only the first three letters are compared, so "Mestrex" gives 4, and "a"
        // gives 1 because "aprendiz" comes before "adepto".
        s = s.toLowerCase();
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            if (DIFFICULTIES[i].startsWith(s.length() >= 3 ? s.substring(0, 3) : s)) return i;
        }
        return -1;
    }

    /**
     * Lower half of a door, so both halves of a door hash to the same
     * position.
     */
    public static int normalizeY(World w, int x, int y, int z) {
        Block b = w.func_147439_a(x, y, z);
        // Metadata bit 8 marks the upper half of a door.
        if (b instanceof BlockDoor && (w.func_72805_g(x, y, z) & 8) != 0) return y - 1;
        return y;
    }

    /**
     * The key something is stored under. A block's own position wins if it is
     * locked; otherwise a chest resolves to an adjacent locked chest of the
     * same block, so clicking either half of a locked double chest matches.
     */
    public static long keyFor(World w, int x, int y, int z, Map<Long, ?> locks) {
        y = normalizeY(w, x, y, z);
        long own = HidingSpots.pack(x, y, z);
        if (locks.containsKey(own)) return own;

        Block b = w.func_147439_a(x, y, z);
        if (b instanceof BlockChest) {
            int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] d : sides) {
                // Only neighbours of the same block count, checked at the normalized y.
                if (w.func_147439_a(x + d[0], y, z + d[1]) == b) {
                    long k = HidingSpots.pack(x + d[0], y, z + d[1]);
                    if (locks.containsKey(k)) return k;
                }
            }
        }
        return own;
    }

    public int difficultyAt(World w, int x, int y, int z) {
        Integer d = locks.get(keyFor(w, x, y, z, locks));
        return d == null ? -1 : d.intValue();
    }

    public boolean isOpen(World w, int x, int y, int z) {
        Long until = openUntil.get(keyFor(w, x, y, z, locks));
        return until != null && until > System.currentTimeMillis();
    }

    /** difficulty < 0 unlocks. */
    public void set(World w, int x, int y, int z, int difficulty) {
        long p = keyFor(w, x, y, z, locks);
        // Re-locking also clears any open window below, so the new lock applies at once.
        if (difficulty < 0) locks.remove(p);
        else locks.put(p, difficulty);
        openUntil.remove(p);
        func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound t) {
        locks.clear();
        // Stored as triples (high int, low int, difficulty). The i + 2 bound skips a trailing
        // partial triple.
        int[] a = t.func_74759_k("locks");
        for (int i = 0; i + 2 < a.length; i += 3) {
            // The low half is masked because a negative low int would otherwise sign-extend over
            // the high 32 bits.
            long p = ((long) a[i]) << 32 | (a[i + 1] & 0xFFFFFFFFL);
            locks.put(p, a[i + 2]);
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound t) {
        int[] a = new int[locks.size() * 3];
        int i = 0;
        for (Map.Entry<Long, Integer> e : locks.entrySet()) {
            a[i++] = (int) (e.getKey() >>> 32);
            // The cast keeps the low 32 bits, which readFromNBT masks back in.
            a[i++] = (int) (long) e.getKey();
            a[i++] = e.getValue();
        }
        t.func_74783_a("locks", a);
    }
}
