/*
 * Checks the server-side rule classes directly, without a launcher session. It covers which block
 * a lock belongs to, how difficulty words map to levels, the shape and naming of zones, how the
 * distraction cooldown is reported, and whether lock and zone data survive a write to NBT and a
 * read back. Most tests build a bare World and place blocks by hand. The cooldown test needs a
 * running server with a player and a guard, and it resets the shared static config and
 * Distractions state in finally so later tests start clean.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.server.Distractions;
import com.welnoza.eisenstealth.server.HidingSpots;
import com.welnoza.eisenstealth.server.LockData;
import com.welnoza.eisenstealth.server.ZoneData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntitySnowball;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Out;

/** The rules under distraction, zones, locks and persistence: lock keys, difficulty words, zone shape and names, cooldown, saved data. */
public class LockZoneRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void doorHalvesAndDoubleChestsShareOneLock() {
        World w = new World(0, false, null);
        // The door's lower half (meta 0) is at y 64 and its upper half (meta 8, the top-half bit)
        // at y 65; a lock set on the upper half is keyed by the lower one, as checked below.
        w.setBlock(0, 64, 0, Blocks.wooden_door, 0, 3);
        w.setBlock(0, 65, 0, Blocks.wooden_door, 8, 3);
        // Two adjacent chests form a double chest, while the trapdoor at x 5 never gets a lock, so
        // its difficulty reads -1.
        w.setBlock(3, 64, 0, Blocks.chest, 0, 3);
        w.setBlock(4, 64, 0, Blocks.chest, 0, 3);
        w.setBlock(5, 64, 0, Blocks.trapdoor, 0, 3);
        LockData d = new LockData("locks");
        d.set(w, 0, 65, 0, 2);
        assertEquals(HidingSpots.pack(0, 64, 0), LockData.keyFor(w, 0, 65, 0, d.locks));
        assertEquals(2, d.difficultyAt(w, 0, 64, 0));
        // The lock is set through the half at x 4 and read back through the half at x 3.
        d.set(w, 4, 64, 0, 1);
        assertEquals(1, d.difficultyAt(w, 3, 64, 0));
        assertEquals(-1, d.difficultyAt(w, 5, 64, 0));
        // Either half edits the one lock of a double chest, never a second one.
        d.set(w, 3, 64, 0, 4);
        assertEquals(4, d.difficultyAt(w, 4, 64, 0));
        // There are two entries, the door and the chest; a separate key for the second chest half
        // would make this 3.
        assertEquals(2, d.locks.size());
        // A difficulty of -1 removes the lock, so these two removals leave the map empty.
        d.set(w, 3, 64, 0, -1);
        d.set(w, 0, 64, 0, -1);
        assertTrue(d.locks.isEmpty());
    }

    @Test
    public void difficultiesAreReadByTheirFirstThreeLetters() {
        // Only the first three letters count and case is ignored: NOVATO gives nov, level 0, and
        // mestres gives mes, level 4. Mago and listar match no level's prefix and give -1.
        String[] words = { "NOVATO", "apr", "adepta", "Especialista", "mestres", "mago", "listar" };
        int[] levels = { 0, 1, 2, 3, 4, -1, -1 };
        for (int i = 0; i < words.length; i++) assertEquals(words[i], levels[i], LockData.parseDifficulty(words[i]));
    }

    @Test
    public void zonesAreUprightCylindersWithFreeNames() {
        // Centre (10.5, 64, -3.5), radius 2. The point at x 12.5 is exactly 2 away horizontally
        // and inside, y 61 and 67 are the vertical bounds, and (12.0, -2.0) is sqrt(1.5² + 1.5²) ≈
        // 2.12 away and outside.
        ZoneData.Zone z = new ZoneData.Zone("a", 10.5, 64, -3.5, 2f);
        assertTrue(z.contains(12.5, 67, -3.5));
        assertTrue(z.contains(10.5, 61, -3.5));
        assertFalse(z.contains(12.6, 64, -3.5));
        assertFalse(z.contains(10.5, 67.1, -3.5));
        assertFalse(z.contains(12.0, 64, -2.0));

        ZoneData d = new ZoneData("zones");
        ZoneData.Zone a = new ZoneData.Zone("zona1", 0, 64, 0, 3f);
        ZoneData.Zone b = new ZoneData.Zone("zona3", 10, 64, 0, 3f);
        d.add(a);
        d.add(b);
        // From x 6, zona3's centre is 4 away and zona1's is 6. At x 5 both are 5 away and zona3 is
        // returned. A limit of 3.9 is below 4, so nothing is found, and at (0, 70, 0) zona1's
        // centre is 6 away, beyond a limit of 5.
        assertSame(b, d.nearest(6, 64, 0, 64));
        assertSame(b, d.nearest(5, 64, 0, 64));
        assertNull(d.nearest(6, 64, 0, 3.9));
        assertNull(d.nearest(0, 70, 0, 5));
        // freeName gives the lowest unused zonaN: with zona1 and zona3 taken it is zona2. ZONA2
        // counts as taken despite its case, leaving zona4, and removing zona1 frees that name
        // again.
        assertEquals("zona2", d.freeName());
        d.add(new ZoneData.Zone("ZONA2", 20, 64, 0, 3f));
        assertEquals("zona4", d.freeName());
        d.remove(a);
        assertEquals("zona1", d.freeName());
    }

    @Test
    public void theCooldownShowsWholeSecondsRoundedUp() throws Exception {
        MinecraftServer server = new MinecraftServer(tmp.getRoot());
        WorldServer w = server.worldServerForDimension(0);
        EntityPlayerMP p = new EntityPlayerMP(server, w, "Ana");
        w.func_72838_d(p);
        w.func_72838_d(new EntityGuard(w));
        // Snowball joins the distracting projectiles; the finally block removes it and sets the
        // cooldown back to 15 seconds.
        StealthConfig.distractionProjectiles.add("Snowball");
        try {
            // A cooldown of 1.5 s shows as 2s because partial seconds round up; 1.0 s shows as 1s.
            assertEquals("2s", cooldownShown(p, 1.5f));
            assertEquals("1s", cooldownShown(p, 1.0f));
        } finally {
            StealthConfig.distractionProjectiles.remove("Snowball");
            StealthConfig.distractionCooldownSeconds = 15f;
            Distractions.reset();
        }
    }

    /** A snowball breaks beside the guard, then the next one shows the time left. */
    private static String cooldownShown(EntityPlayerMP p, float seconds) throws Exception {
        // Clears earlier cooldowns so each call starts with no distraction on record.
        Distractions.reset();
        StealthConfig.distractionCooldownSeconds = seconds;
        EntitySnowball first = new EntitySnowball(p.field_70170_p, p);
        Distractions.onSpawn(first);
        // The first snowball is spawned, killed and ticked so Distractions sees it break, which
        // starts the thrower's cooldown before the second throw.
        first.func_70106_y();
        Distractions.tick();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is captured only around the second throw, and the old stream is restored even if
        // onSpawn throws.
        PrintStream old = Out.out;
        Out.out = new PrintStream(buf, true, "UTF-8");
        try {
            Distractions.onSpawn(new EntitySnowball(p.field_70170_p, p));
        } finally {
            Out.out = old;
        }
        // Picks the time out of the message; for example text ending "em 2s." yields 2s. If
        // nothing matches, the assertion message shows the whole capture.
        Matcher m = Pattern.compile("em (\\d+s)\\.").matcher(buf.toString("UTF-8"));
        assertTrue(buf.toString("UTF-8"), m.find());
        return m.group(1);
    }

    @Test
    public void locksAndZonesComeBackFromTheirTags() {
        LockData locks = new LockData("locks");
        // A position at large negative x and z and one at y 200 exercise the packed keys through
        // the round trip. func_76187_b writes the map into the tag, and func_76184_a fills a new
        // instance from it.
        locks.locks.put(HidingSpots.pack(-30000, 5, -29999), 4);
        locks.locks.put(HidingSpots.pack(12, 200, 7), 0);
        NBTTagCompound t = new NBTTagCompound();
        locks.func_76187_b(t);
        LockData back = new LockData("locks");
        back.func_76184_a(t);
        assertEquals(locks.locks, back.locks);

        ZoneData zones = new ZoneData("zones");
        // Quarter-block centres and a fractional radius must come back exactly, hence the zero
        // tolerance below.
        zones.add(new ZoneData.Zone("cofre", -10.25, 64, 3.75, 2.5f));
        t = new NBTTagCompound();
        zones.func_76187_b(t);
        ZoneData again = new ZoneData("zones");
        again.func_76184_a(t);
        ZoneData.Zone z = again.byName("cofre");
        assertEquals(1, again.zones.size());
        assertEquals(-10.25, z.x, 0);
        assertEquals(3.75, z.z, 0);
        assertEquals(2.5f, z.radius, 0);
    }
}
