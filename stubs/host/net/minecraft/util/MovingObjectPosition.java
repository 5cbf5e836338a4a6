// Stand-in for Minecraft's MovingObjectPosition (host class; not rebuilt here).
package net.minecraft.util;

import net.minecraft.entity.Entity;

/** The result of a ray trace: a block face or an entity that was hit. */
public class MovingObjectPosition {
    /** What a ray trace hit. */
    public enum MovingObjectType {
        MISS, BLOCK, ENTITY
    }

    /** typeOfHit. */
    public MovingObjectType field_72313_a;
    /** blockX. */
    public int field_72311_b;
    /** blockY. */
    public int field_72312_c;
    /** blockZ. */
    public int field_72309_d;
    /** The face hit: 0 bottom, 1 top, 2 min z (north), 3 max z (south), 4 min x (west), 5 max x (east); -1 for entities. */
    public int sideHit;
    /** hitVec: the point hit. */
    public Vec3 field_72307_f;
    /** entityHit. */
    public Entity field_72308_g;

    /** A block hit at x, y, z on the given side, at point hit. */
    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hit) {
        this.field_72313_a = MovingObjectType.BLOCK;
        this.field_72311_b = x;
        this.field_72312_c = y;
        this.field_72309_d = z;
        this.sideHit = side;
        this.field_72307_f = Vec3.func_72443_a(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c);
    }

    /** An entity hit at the given point. */
    public MovingObjectPosition(Entity entity, Vec3 hit) {
        this.field_72313_a = MovingObjectType.ENTITY;
        this.field_72308_g = entity;
        this.sideHit = -1;
        this.field_72307_f = hit;
    }
}
