// Stand-in for Minecraft's BlockTrapDoor (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Bits 0-1: the wall side it hinges on; bit 4: open (standing against that side); bit 8: top half. */
public class BlockTrapDoor extends Block {
    public BlockTrapDoor() {
        super(Material.wood, false);
    }

    @Override
    public void func_149719_a(IBlockAccess w, int x, int y, int z) {
        int meta = w.func_72805_g(x, y, z);
        double t = 3.0 / 16.0;
        if ((meta & 4) == 0) {
            if ((meta & 8) != 0) setBlockBounds(0, 1 - t, 0, 1, 1, 1);
            else setBlockBounds(0, 0, 0, 1, t, 1);
            return;
        }
        switch (meta & 3) {
            case 0: setBlockBounds(0, 0, 1 - t, 1, 1, 1); break;
            case 1: setBlockBounds(0, 0, 0, 1, 1, t); break;
            case 2: setBlockBounds(1 - t, 0, 0, 1, 1, 1); break;
            default: setBlockBounds(0, 0, 0, t, 1, 1); break;
        }
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) {
        w.func_72921_c(x, y, z, w.func_72805_g(x, y, z) ^ 4, 2);
        w.func_72889_a(p, 1003, x, y, z, 0);
        return true;
    }
}
