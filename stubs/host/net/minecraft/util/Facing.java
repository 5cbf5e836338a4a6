// Stand-in for Minecraft's Facing (host class; not rebuilt here).
package net.minecraft.util;

/**
 * Offsets to the neighbouring block on each side: 0 down, 1 up, 2 north (-z), 3 south (+z),
 * 4 west (-x), 5 east (+x).
 */
public final class Facing {
    /** offsetsXForSide. */
    public static final int[] field_71586_b = {0, 0, 0, 0, -1, 1};
    /** offsetsYForSide. */
    public static final int[] field_71587_c = {-1, 1, 0, 0, 0, 0};
    /** offsetsZForSide. */
    public static final int[] field_71585_d = {0, 0, -1, 1, 0, 0};
}
