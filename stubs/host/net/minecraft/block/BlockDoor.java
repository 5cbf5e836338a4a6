// Stand-in for Minecraft's BlockDoor (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * A two-block door. Lower half: bits 0-1 facing, bit 4 open. Upper half: bit 8 set.
 * Closed, it is a thin panel on the facing side; open, the panel swings to the next side.
 */
public class BlockDoor extends Block {
    public BlockDoor() {
        super(Material.wood, false);
    }

    private static int lowerY(IBlockAccess w, int x, int y, int z) {
        return (w.func_72805_g(x, y, z) & 8) != 0 ? y - 1 : y;
    }

    public boolean isOpen(IBlockAccess w, int x, int y, int z) {
        return (w.func_72805_g(x, lowerY(w, x, y, z), z) & 4) != 0;
    }

    @Override
    public void func_149719_a(IBlockAccess w, int x, int y, int z) {
        // The open panel always turns to the next side here; Minecraft also weighs the upper
        // half's hinge bit.
        int lower = w.func_72805_g(x, lowerY(w, x, y, z), z);
        int side = ((lower & 3) + ((lower & 4) != 0 ? 1 : 0)) & 3;
        double t = 3.0 / 16.0;
        switch (side) {
            case 0: setBlockBounds(0, 0, 0, t, 1, 1); break;
            case 1: setBlockBounds(0, 0, 0, 1, 1, t); break;
            case 2: setBlockBounds(1 - t, 0, 0, 1, 1, 1); break;
            default: setBlockBounds(0, 0, 1 - t, 1, 1, 1); break;
        }
    }

    /** Opens or closes the door (either half may be given). */
    public void func_150014_a(World w, int x, int y, int z, boolean open) {
        int ly = lowerY(w, x, y, z);
        int meta = w.func_72805_g(x, ly, z);
        if (((meta & 4) != 0) == open) return;
        w.func_72921_c(x, ly, z, open ? meta | 4 : meta & ~4, 2);
        w.func_72889_a(null, 1003, x, y, z, 0);
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) {
        func_150014_a(w, x, y, z, !isOpen(w, x, y, z));
        return true;
    }
}
