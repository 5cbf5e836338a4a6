// Stand-in for Minecraft's MathHelper (host class; not rebuilt here).
package net.minecraft.util;

/** Small math helpers. */
public final class MathHelper {
    /** floor_double: the largest int not above the value (floors negatives toward -infinity). */
    public static int func_76128_c(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    /** clamp_int: the value limited to min..max. */
    public static int func_76125_a(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /** wrapAngleTo180_float: the same angle in degrees, brought into -180 (inclusive) .. 180 (exclusive). */
    public static float func_76142_g(float angle) {
        angle %= 360.0F;
        if (angle >= 180.0F) {
            angle -= 360.0F;
        }
        if (angle < -180.0F) {
            angle += 360.0F;
        }
        return angle;
    }
}
