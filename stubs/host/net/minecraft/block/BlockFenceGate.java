// Stand-in for Minecraft's BlockFenceGate (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Bits 0-1: direction; bit 4: open. Closed it blocks a jump (1.5 high); open nothing collides. */
public class BlockFenceGate extends Block {
    public BlockFenceGate() {
        super(Material.wood, false);
    }

    @Override
    public void func_149719_a(IBlockAccess w, int x, int y, int z) {
        if ((w.func_72805_g(x, y, z) & 1) == 0) setBlockBounds(0, 0, 0.375, 1, 1, 0.625);
        else setBlockBounds(0.375, 0, 0, 0.625, 1, 1);
    }

    @Override
    public AxisAlignedBB func_149668_a(World w, int x, int y, int z) {
        int meta = w.func_72805_g(x, y, z);
        if ((meta & 4) != 0) return null;
        return (meta & 1) == 0
                ? AxisAlignedBB.func_72330_a(x, y, z + 0.375, x + 1, y + 1.5, z + 0.625)
                : AxisAlignedBB.func_72330_a(x + 0.375, y, z, x + 0.625, y + 1.5, z + 1);
    }

    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) {
        // Only flips bit 4; Minecraft's gate, when opening, also resets its direction bits from
        // the player's facing so it swings away.
        w.func_72921_c(x, y, z, w.func_72805_g(x, y, z) ^ 4, 2);
        w.func_72889_a(p, 1003, x, y, z, 0);
        return true;
    }
}
