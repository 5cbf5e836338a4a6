// Stand-in for Minecraft's BlockChest (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.world.World;

/** A chest with a 27-slot inventory; two side by side open as one double chest. */
public class BlockChest extends Block {
    public BlockChest() {
        super(Material.wood, false);
        setBlockBounds(0.0625, 0, 0.0625, 0.9375, 0.875, 0.9375);
    }

    @Override
    public boolean hasTileEntity(int meta) { return true; }

    @Override
    public TileEntity createTileEntity(World world, int meta) { return new TileEntityChest(); }

    /**
     * Prints the opening instead of showing the chest's inventory, unlike Minecraft.
     */
    @Override
    public boolean func_149727_a(World w, int x, int y, int z, EntityPlayer p, int side, float hx, float hy, float hz) {
        if (w.field_72995_K) return true;
        int slots = 27;
        int[][] sides = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
        for (int[] d : sides) if (w.func_147439_a(x + d[0], y, z + d[1]) == this) slots = 54;
        standin.Out.println("[container] " + p.func_70005_c_() + " opened " + (slots == 54 ? "a double chest" : "a chest")
                + " at " + x + " " + y + " " + z + " (" + slots + " slots)");
        w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "random.chestopen", 0.5F, 1.0F);
        return true;
    }
}
