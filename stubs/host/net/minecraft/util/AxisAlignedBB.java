// Stand-in for Minecraft's AxisAlignedBB (host class; not rebuilt here).
package net.minecraft.util;

/**
 * An axis-aligned box. minY and maxY carry the SRG names the mod reads; the other four bounds
 * are host fields with plain names. Bounds are public and may be changed in place.
 */
public class AxisAlignedBB {
    public double minX;
    /** minY. */
    public double field_72338_b;
    public double minZ;
    public double maxX;
    /** maxY. */
    public double field_72337_e;
    public double maxZ;

    protected AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        setBounds(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /** getBoundingBox: a new box with these bounds. */
    public static AxisAlignedBB func_72330_a(double minX, double minY, double minZ,
                                             double maxX, double maxY, double maxZ) {
        return new AxisAlignedBB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * addCoord: a new box stretched by (x, y, z): a negative amount moves that axis's minimum down,
     * a positive one moves its maximum up.
     */
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        return new AxisAlignedBB(
                x < 0D ? minX + x : minX, y < 0D ? field_72338_b + y : field_72338_b, z < 0D ? minZ + z : minZ,
                x > 0D ? maxX + x : maxX, y > 0D ? field_72337_e + y : field_72337_e, z > 0D ? maxZ + z : maxZ);
    }

    /** expand: a new box grown by x, y and z on each side of that axis. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(minX - x, field_72338_b - y, minZ - z, maxX + x, field_72337_e + y, maxZ + z);
    }

    /** isVecInside: true when the point is strictly inside (a point on a face is outside). */
    public boolean func_72318_a(Vec3 v) {
        return v.field_72450_a > minX && v.field_72450_a < maxX
                && v.field_72448_b > field_72338_b && v.field_72448_b < field_72337_e
                && v.field_72449_c > minZ && v.field_72449_c < maxZ;
    }

    /**
     * calculateIntercept: where the segment start->end first meets the box surface, as a
     * MovingObjectPosition (type BLOCK at 0,0,0) with the hit point and the side hit (0 bottom,
     * 1 top, 2 min z, 3 max z, 4 min x, 5 max x); null when the segment misses the box.
     */
    public MovingObjectPosition func_72327_a(Vec3 start, Vec3 end) {
        Vec3[] points = {
            start.intermediateWithY(end, field_72338_b), start.intermediateWithY(end, field_72337_e),
            start.intermediateWithZ(end, minZ), start.intermediateWithZ(end, maxZ),
            start.intermediateWithX(end, minX), start.intermediateWithX(end, maxX)
        };
        Vec3 best = null;
        int bestSide = -1;
        // On equal distances, at an edge or corner, the first side in y, z, x order wins;
        // Minecraft tries x, then y, then z.
        for (int side = 0; side < 6; side++) {
            Vec3 p = points[side];
            if (p == null || !onFace(p, side / 2)) {
                continue;
            }
            if (best == null || start.squareDistanceTo(p) < start.squareDistanceTo(best)) {
                best = p;
                bestSide = side;
            }
        }
        return best == null ? null : new MovingObjectPosition(0, 0, 0, bestSide, best);
    }

    /** True when the point lies within the face's rectangle on the two axes other than the face's axis (0 y, 1 z, 2 x). */
    private boolean onFace(Vec3 p, int axis) {
        boolean inX = p.field_72450_a >= minX && p.field_72450_a <= maxX;
        boolean inY = p.field_72448_b >= field_72338_b && p.field_72448_b <= field_72337_e;
        boolean inZ = p.field_72449_c >= minZ && p.field_72449_c <= maxZ;
        if (axis == 0) {
            return inX && inZ;
        }
        if (axis == 1) {
            return inX && inY;
        }
        return inY && inZ;
    }

    /** True when the two boxes overlap with some volume (touching faces do not count). */
    public boolean intersectsWith(AxisAlignedBB o) {
        return o.maxX > minX && o.minX < maxX
                && o.field_72337_e > field_72338_b && o.field_72338_b < field_72337_e
                && o.maxZ > minZ && o.minZ < maxZ;
    }

    /** Sets all six bounds of this box; returns this. */
    public AxisAlignedBB setBounds(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.field_72338_b = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.field_72337_e = maxY;
        this.maxZ = maxZ;
        return this;
    }

    /** Moves this box in place by (x, y, z); returns this. */
    public AxisAlignedBB offset(double x, double y, double z) {
        return setBounds(minX + x, field_72338_b + y, minZ + z, maxX + x, field_72337_e + y, maxZ + z);
    }

    /** A new box: this one moved by (x, y, z); this box is unchanged. */
    public AxisAlignedBB getOffsetBoundingBox(double x, double y, double z) {
        return copy().offset(x, y, z);
    }

    /** A new box with the same bounds. */
    public AxisAlignedBB copy() {
        return new AxisAlignedBB(minX, field_72338_b, minZ, maxX, field_72337_e, maxZ);
    }
}
