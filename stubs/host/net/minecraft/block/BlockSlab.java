// Stand-in for Minecraft's BlockSlab (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.world.IBlockAccess;

/** A half slab: the lower half of its block, or the upper half with bit 8. */
public class BlockSlab extends Block {
    public BlockSlab() {
        super(Material.rock, false);
    }

    @Override
    public void func_149719_a(IBlockAccess w, int x, int y, int z) {
        if ((w.func_72805_g(x, y, z) & 8) != 0) setBlockBounds(0, 0.5, 0, 1, 1, 1);
        else setBlockBounds(0, 0, 0, 1, 0.5, 1);
    }
}
