// Stand-in for Minecraft's RenderGlobal (host class; not rebuilt here).
// Only the outline box the mod draws.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.AxisAlignedBB;

public class RenderGlobal {
    /** One outline box drawn this frame and its RGB colour (-1 = the current colour). */
    public static class Outline {
        public final AxisAlignedBB box;
        public final int color;

        Outline(AxisAlignedBB box, int color) {
            this.box = box;
            this.color = color;
        }
    }

    private static final List<Outline> DRAWN = new ArrayList<Outline>();

    /** Draws the twelve edges of the box: the bottom and top rings and the four uprights. */
    public static void func_147590_a(AxisAlignedBB b, int color) {
        DRAWN.add(new Outline(b.copy(), color));
        Tessellator t = Tessellator.field_78398_a;
        for (double y : new double[]{b.field_72338_b, b.field_72337_e}) {
            t.func_78371_b(3);
            if (color != -1) t.func_78370_a(color >> 16 & 255, color >> 8 & 255, color & 255, 255);
            t.func_78377_a(b.minX, y, b.minZ);
            t.func_78377_a(b.maxX, y, b.minZ);
            t.func_78377_a(b.maxX, y, b.maxZ);
            t.func_78377_a(b.minX, y, b.maxZ);
            t.func_78377_a(b.minX, y, b.minZ);
            t.func_78381_a();
        }
        t.func_78371_b(1);
        if (color != -1) t.func_78370_a(color >> 16 & 255, color >> 8 & 255, color & 255, 255);
        double[][] corners = {{b.minX, b.minZ}, {b.maxX, b.minZ}, {b.maxX, b.maxZ}, {b.minX, b.maxZ}};
        for (double[] c : corners) {
            t.func_78377_a(c[0], b.field_72338_b, c[1]);
            t.func_78377_a(c[0], b.field_72337_e, c[1]);
        }
        t.func_78381_a();
    }

    // ---- host side: the frame's record ----

    public static List<Outline> outlines() {
        return DRAWN;
    }

    public static void clearDrawn() {
        DRAWN.clear();
    }
}
