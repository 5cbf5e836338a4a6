// Stand-in for Minecraft's World (host class; not rebuilt here): a flat world, stone up to y=63.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/**
 * Blocks, metadata and tile entities live in maps keyed by packed position, and entities in a list
 * plus an id map, rather than in chunks as in Minecraft.
 */
public class World implements IBlockAccess {
    public final int dimension;
    public final boolean field_72995_K;
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    /** Players, an untyped list: a client world's holds client players too (read as plain objects). */
    public final List field_73010_i = new ArrayList();
    public MapStorage perWorldStorage;

    /** Blocks set over the flat ground, by packed position; a client world shares its server world's map. */
    private final Map<Long, Block> blocks;
    private final Map<Long, Integer> metas;
    private final Map<Long, TileEntity> tiles;
    private final Map<Integer, Entity> byId = new HashMap<Integer, Entity>();

    public World(int dimension, boolean isRemote, World blockSource) {
        this.dimension = dimension;
        this.field_72995_K = isRemote;
        if (blockSource != null) {
            blocks = blockSource.blocks;
            metas = blockSource.metas;
            tiles = blockSource.tiles;
        } else {
            blocks = new HashMap<Long, Block>();
            metas = new HashMap<Long, Integer>();
            tiles = new HashMap<Long, TileEntity>();
        }
    }

    private static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public Block func_147439_a(int x, int y, int z) {
        if (y < 0 || y > 255) return Blocks.air;
        Block b = blocks.get(key(x, y, z));
        if (b != null) return b;
        return y <= 63 ? Blocks.stone : Blocks.air;
    }

    public int func_72805_g(int x, int y, int z) {
        Integer m = metas.get(key(x, y, z));
        return m == null ? 0 : m;
    }

    public boolean func_147437_c(int x, int y, int z) {
        return func_147439_a(x, y, z) == Blocks.air;
    }

    /**
     * The flags are ignored, so no neighbour updates or client updates follow; in Minecraft, the
     * flags choose these.
     */
    public boolean setBlock(int x, int y, int z, Block block, int meta, int flags) {
        if (y < 0 || y > 255) return false;
        long k = key(x, y, z);
        blocks.put(k, block);
        metas.put(k, meta);
        tiles.remove(k);
        if (block.hasTileEntity(meta)) tiles.put(k, block.createTileEntity(this, meta));
        return true;
    }

    /**
     * The flags are ignored here as in setBlock.
     */
    public boolean func_72921_c(int x, int y, int z, int meta, int flags) {
        if (y < 0 || y > 255) return false;
        long k = key(x, y, z);
        if (!blocks.containsKey(k)) blocks.put(k, func_147439_a(x, y, z));
        metas.put(k, meta);
        return true;
    }

    public TileEntity func_147438_o(int x, int y, int z) {
        return tiles.get(key(x, y, z));
    }

    /** Every placed block as {x, y, z} with its block and meta, for saving. */
    public Map<Long, Block> placedBlocks() { return blocks; }

    public static int[] unpack(long k) {
        int x = (int) (k >> 38), z = (int) ((k << 26) >> 38), y = (int) (k & 0xFFF);
        return new int[] { x, y, z };
    }

    /** True when a solid block's collision box meets the given box. */
    public boolean collides(AxisAlignedBB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.field_72338_b); y < Math.ceil(box.field_72337_e); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    AxisAlignedBB c = func_147439_a(x, y, z).func_149668_a(this, x, y, z);
                    if (c != null && c.intersectsWith(box)) return true;
                }
        return false;
    }

    // ---------------------------------------------------------------- entities

    public boolean func_72838_d(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(e, this))) return false;
        addEntity(e);
        return true;
    }

    /** Adds without the join event (the client mirror, and loading a save). */
    public void addEntity(Entity e) {
        e.field_70170_p = this;
        e.field_71093_bK = dimension;
        field_72996_f.add(e);
        byId.put(e.func_145782_y(), e);
        if (e instanceof EntityPlayer) field_73010_i.add(e);
    }

    public void removeEntity(Entity e) {
        field_72996_f.remove(e);
        field_73010_i.remove(e);
        if (byId.get(e.func_145782_y()) == e) byId.remove(e.func_145782_y());
    }

    public Entity func_73045_a(int id) {
        return byId.get(id);
    }

    /** One tick of every entity; dead ones (but players, who wait to respawn) leave the world. */
    public void tickEntities() {
        for (Entity e : new ArrayList<Entity>(field_72996_f)) {
            if (e.field_70170_p != this) continue;
            if (!e.field_70128_L) {
                e.field_70142_S = e.field_70165_t;
                e.field_70137_T = e.field_70163_u;
                e.field_70136_U = e.field_70161_v;
                e.onUpdate();
            }
            if (e.field_70128_L && !(e instanceof EntityPlayer)) removeEntity(e);
        }
    }

    public List func_72839_b(Entity except, AxisAlignedBB box) {
        List<Entity> out = new ArrayList<Entity>();
        for (Entity e : field_72996_f) {
            if (e != except && !e.field_70128_L && e.field_70121_D.intersectsWith(box)) out.add(e);
        }
        return out;
    }

    public EntityPlayer func_72890_a(Entity e, double range) {
        EntityPlayer best = null;
        double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (Object o : field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            double d = p.func_70068_e(e);
            if (!p.field_70128_L && d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- ray trace

    /** Walks the blocks along start..end and returns the first hit on a block's bounds, or null. */
    public MovingObjectPosition func_147447_a(Vec3 start, Vec3 end, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
        // The stopOnLiquid and returnLast arguments are ignored here, whereas Minecraft uses them
        // to let liquids be hit and to report the last block passed when nothing is hit.
        double sx = start.field_72450_a, sy = start.field_72448_b, sz = start.field_72449_c;
        double dx = end.field_72450_a - sx, dy = end.field_72448_b - sy, dz = end.field_72449_c - sz;
        int x = (int) Math.floor(sx), y = (int) Math.floor(sy), z = (int) Math.floor(sz);
        int ex = (int) Math.floor(end.field_72450_a), ey = (int) Math.floor(end.field_72448_b), ez = (int) Math.floor(end.field_72449_c);
        int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
        double tMaxX = dx == 0 ? Double.MAX_VALUE : ((dx > 0 ? x + 1 - sx : sx - x) / Math.abs(dx));
        double tMaxY = dy == 0 ? Double.MAX_VALUE : ((dy > 0 ? y + 1 - sy : sy - y) / Math.abs(dy));
        double tMaxZ = dz == 0 ? Double.MAX_VALUE : ((dz > 0 ? z + 1 - sz : sz - z) / Math.abs(dz));
        double tDX = dx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx);
        double tDY = dy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy);
        double tDZ = dz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        for (int i = 0; i < 512; i++) {
            Block b = func_147439_a(x, y, z);
            if (!ignoreNoBox || b.func_149668_a(this, x, y, z) != null) {
                MovingObjectPosition hit = b.func_149731_a(this, x, y, z, start, end);
                if (hit != null) return hit;
            }
            if (x == ex && y == ey && z == ez) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) { if (tMaxX > 1) break; x += stepX; tMaxX += tDX; }
            else if (tMaxY < tMaxZ) { if (tMaxY > 1) break; y += stepY; tMaxY += tDY; }
            else { if (tMaxZ > 1) break; z += stepZ; tMaxZ += tDZ; }
        }
        return null;
    }

    // ---------------------------------------------------------------- sounds

    public void func_72908_a(double x, double y, double z, String sound, float volume, float pitch) {
        // This only prints the sound name and position, ignoring volume and pitch, while Minecraft
        // plays the sound to nearby players.
        standin.Out.println(String.format(java.util.Locale.ROOT, "[sound] %s at %.1f %.1f %.1f", sound, x, y, z));
    }

    public void func_72956_a(Entity e, String sound, float volume, float pitch) {
        func_72908_a(e.field_70165_t, e.field_70163_u, e.field_70161_v, sound, volume, pitch);
    }

    /** World effects by number; 1003 is a door, trapdoor or gate swinging. */
    public void func_72889_a(EntityPlayer except, int type, int x, int y, int z, int data) {
        // The except player and the data are ignored and the effect only prints a sound name,
        // while Minecraft passes all of them to its world listeners.
        func_72908_a(x + 0.5, y + 0.5, z + 0.5, type == 1003 ? "random.door" : "effect." + type, 1.0F, 1.0F);
    }
}
