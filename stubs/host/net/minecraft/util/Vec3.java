// Stand-in for Minecraft's Vec3 (host class; not rebuilt here).
package net.minecraft.util;

/** A point or direction in 3D. The coordinates are public and may be changed in place. */
public class Vec3 {
    /** xCoord. */
    public double field_72450_a;
    /** yCoord. */
    public double field_72448_b;
    /** zCoord. */
    public double field_72449_c;

    protected Vec3(double x, double y, double z) {
        this.field_72450_a = x;
        this.field_72448_b = y;
        this.field_72449_c = z;
    }

    /** createVectorHelper: a new vector. */
    public static Vec3 func_72443_a(double x, double y, double z) {
        return new Vec3(x, y, z);
    }

    /** addVector: a new vector, this moved by (x, y, z). */
    public Vec3 func_72441_c(double x, double y, double z) {
        return new Vec3(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    /** distanceTo: straight-line distance between the two points. */
    public double func_72438_d(Vec3 other) {
        return Math.sqrt(squareDistanceTo(other));
    }

    /** Squared distance between the two points. */
    public double squareDistanceTo(Vec3 other) {
        double dx = other.field_72450_a - field_72450_a;
        double dy = other.field_72448_b - field_72448_b;
        double dz = other.field_72449_c - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * The point on the segment this->end whose x equals the given value, or null when the segment
     * does not reach that x (or runs parallel to it).
     */
    public Vec3 intermediateWithX(Vec3 end, double x) {
        return intermediate(end, end.field_72450_a - field_72450_a, x - field_72450_a);
    }

    /** As intermediateWithX, for y. */
    public Vec3 intermediateWithY(Vec3 end, double y) {
        return intermediate(end, end.field_72448_b - field_72448_b, y - field_72448_b);
    }

    /** As intermediateWithX, for z. */
    public Vec3 intermediateWithZ(Vec3 end, double z) {
        return intermediate(end, end.field_72449_c - field_72449_c, z - field_72449_c);
    }

    private Vec3 intermediate(Vec3 end, double axisDelta, double wanted) {
        // Minecraft treats a squared axis change under 1.0E-7 as parallel; this stub's cutoff is
        // 1.0E-14.
        if (axisDelta * axisDelta < 1.0E-14D) {
            return null;
        }
        double t = wanted / axisDelta;
        if (t < 0D || t > 1D) {
            return null;
        }
        return new Vec3(field_72450_a + (end.field_72450_a - field_72450_a) * t,
                field_72448_b + (end.field_72448_b - field_72448_b) * t,
                field_72449_c + (end.field_72449_c - field_72449_c) * t);
    }
}
