/*
 * Tests the rules beneath detection and hiding on bare objects, one at a time. A sight line is
 * traced past a single block set in its path, hiding-spot positions are packed into longs and
 * saved, and client capability levels are clamped, with a configured fallback. Each test that
 * changes static config restores it in finally. The last checks cover the mod's remote check for
 * each side.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.server.ClientCaps;
import com.welnoza.eisenstealth.server.HidingSpots;
import com.welnoza.eisenstealth.vision.VisionMath;

import cpw.mods.fml.relauncher.Side;

import java.util.HashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import org.junit.Test;

/** The rules detection, hiding and compatibility rest on. */
public class SightRulesTest {

    /**
     * Puts one block at z 2 and traces a level line at height y from z 0.5 to z 4.5, so the block
     * spans z 2 to 3 across the line's path.
     */
    private static boolean sees(World w, Block b, int meta, double y) {
        w.setBlock(0, 64, 2, b, meta, 3);
        return VisionMath.clear(w, 0.5, y, 0.5, 0.5, y, 4.5);
    }

    @Test
    public void stoneAndSlabsBlockSightGlassNeverLeavesByConfig() {
        World w = new World(0, false, null);
        boolean leaves = StealthConfig.leavesBlockVision;
        try {
            assertTrue(sees(w, Blocks.air, 0, 64.5));
            assertFalse(sees(w, Blocks.stone, 0, 64.5));
            assertTrue(sees(w, Blocks.glass, 0, 64.5));
            StealthConfig.leavesBlockVision = true;
            assertFalse(sees(w, Blocks.leaves, 0, 64.5));
            StealthConfig.leavesBlockVision = false;
            assertTrue(sees(w, Blocks.leaves, 0, 64.5));
            // Slabs depend on height: a bottom slab (meta 0) fills y 64 to 64.5, so a line at
            // 64.25 is blocked and one at 64.75 passes. Meta 8 is the top slab and reverses both
            // results.
            assertFalse(sees(w, Blocks.stone_slab, 0, 64.25));
            assertTrue(sees(w, Blocks.stone_slab, 0, 64.75));
            assertFalse(sees(w, Blocks.stone_slab, 8, 64.75));
            assertTrue(sees(w, Blocks.stone_slab, 8, 64.25));
        } finally {
            StealthConfig.leavesBlockVision = leaves;
        }
    }

    @Test
    public void spotPositionsPackAndSaveWithNegativeCoordinates() {
        HidingSpots spots = new HidingSpots("t");
        // The cases include the x of the world border, y 255 and y -1, and negative x and z; each
        // must unpack to exactly the value packed.
        int[][] cases = { { -1, 64, -1 }, { -30000000, 255, 29999999 }, { 12, -1, -7 }, { 0, 0, 0 } };
        for (int[] c : cases) {
            long p = HidingSpots.pack(c[0], c[1], c[2]);
            assertEquals(c[0], HidingSpots.unpackX(p));
            assertEquals(c[1], HidingSpots.unpackY(p));
            assertEquals(c[2], HidingSpots.unpackZ(p));
            // Toggling each new position adds it to the set, so the saved tag holds all four.
            spots.toggle(c[0], c[1], c[2]);
        }
        // Negative values must not bleed into a neighbouring field: -1 on x and -1 on z give two
        // different keys.
        assertTrue(HidingSpots.pack(-1, 64, 0) != HidingSpots.pack(0, 64, -1));
        NBTTagCompound tag = new NBTTagCompound();
        spots.func_76187_b(tag);
        HidingSpots back = new HidingSpots("t");
        back.func_76184_a(tag);
        // The set read back from the tag must equal the one written.
        assertEquals(spots.spots, back.spots);
    }

    @Test
    public void clientLevelsAreClampedAndDefaultToTheLegacyLevel() {
        EntityPlayerMP p = new EntityPlayerMP(null, null, "Ana");
        int legacy = StealthConfig.legacyClientLevel;
        try {
            // With no reported level, a player counts at the legacy level 2, which supports level
            // 2 but not level 3.
            StealthConfig.legacyClientLevel = 2;
            assertEquals(2, ClientCaps.level(p));
            assertTrue(ClientCaps.supports(p, 2) && !ClientCaps.supports(p, 3));
            // Reported levels clamp to 0 through 3: 7 becomes 3 and -2 becomes 0. Forgetting the
            // player's UUID brings back the legacy level.
            ClientCaps.set(p, 7);
            assertEquals(3, ClientCaps.level(p));
            ClientCaps.set(p, -2);
            assertEquals(0, ClientCaps.level(p));
            ClientCaps.forget(p.func_110124_au());
            assertEquals(2, ClientCaps.level(p));
        } finally {
            StealthConfig.legacyClientLevel = legacy;
            ClientCaps.reset();
        }
        // A client accepts any server; a server wants the mod on the client.
        assertTrue(new EisenStealthMod().checkRemote(new HashMap<String, String>(), Side.SERVER));
        assertFalse(new EisenStealthMod().checkRemote(new HashMap<String, String>(), Side.CLIENT));
    }
}
