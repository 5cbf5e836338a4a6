// Stand-in for Minecraft's Block (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.Vec3;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    public static final RegistryNamespaced blockRegistry = new RegistryNamespaced();

    private final Material material;
    private final boolean opaqueCube;
    protected double minX, minY, minZ, maxX = 1, maxY = 1, maxZ = 1;

    public Block(Material material, boolean opaqueCube) {
        this.material = material;
        this.opaqueCube = opaqueCube;
    }

    public Material func_149688_o() { return material; }
    /**
     * Minecraft returns true here unless a subclass overrides it; this stub returns the
     * constructor's flag.
     */
    public boolean func_149662_c() { return opaqueCube; }

    protected void setBlockBounds(double x0, double y0, double z0, double x1, double y1, double z1) {
        minX = x0; minY = y0; minZ = z0; maxX = x1; maxY = y1; maxZ = z1;
    }

    /** Shapes that depend on the block's metadata (doors, slabs) set their bounds here. */
    public void func_149719_a(IBlockAccess world, int x, int y, int z) {}

    public double func_149669_A() { return maxY; }

    public AxisAlignedBB func_149668_a(World world, int x, int y, int z) {
        // Minecraft returns the box whatever the material; this stub gives null for non-solid
        // ones.
        if (!material.isSolid()) return null;
        func_149719_a(world, x, y, z);
        return AxisAlignedBB.func_72330_a(x + minX, y + minY, z + minZ, x + maxX, y + maxY, z + maxZ);
    }

    /** Where the segment start..end enters this block's bounds, or null. */
    public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        if (material == Material.field_151579_a) return null;
        func_149719_a(world, x, y, z);
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + minX, y + minY, z + minZ, x + maxX, y + maxY, z + maxZ);
        MovingObjectPosition hit = box.func_72327_a(start, end);
        if (hit == null) return null;
        return new MovingObjectPosition(x, y, z, hit.sideHit, hit.field_72307_f);
    }

    /** Right-click with whatever is held; true when the block used the click. */
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        return false;
    }

    /**
     * Always false and null here; Forge answers from whether the block is a container.
     */
    public boolean hasTileEntity(int meta) { return false; }
    public TileEntity createTileEntity(World world, int meta) { return null; }

    public String getName() {
        String n = blockRegistry.func_148750_c(this);
        return n == null ? getClass().getSimpleName() : n;
    }
}
