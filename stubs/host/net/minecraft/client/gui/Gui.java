// Stand-in for Minecraft's Gui (host class; not rebuilt here).
// Rectangles go through the Tessellator, text through the FontRenderer.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;

public class Gui {
    protected float zLevel;

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        if (left > right) {
            int t = left;
            left = right;
            right = t;
        }
        if (top > bottom) {
            int t = top;
            top = bottom;
            bottom = t;
        }
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78370_a(color >> 16 & 255, color >> 8 & 255, color & 255, color >>> 24);
        t.func_78377_a(left, bottom, 0);
        t.func_78377_a(right, bottom, 0);
        t.func_78377_a(right, top, 0);
        t.func_78377_a(left, top, 0);
        t.func_78381_a();
    }

    /** Fills a rectangle whose colour runs from topColor to bottomColor. */
    protected void drawGradientRect(int left, int top, int right, int bottom, int topColor, int bottomColor) {
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78370_a(topColor >> 16 & 255, topColor >> 8 & 255, topColor & 255, topColor >>> 24);
        t.func_78377_a(right, top, zLevel);
        t.func_78377_a(left, top, zLevel);
        t.func_78370_a(bottomColor >> 16 & 255, bottomColor >> 8 & 255, bottomColor & 255, bottomColor >>> 24);
        t.func_78377_a(left, bottom, zLevel);
        t.func_78377_a(right, bottom, zLevel);
        t.func_78381_a();
    }

    /** Draws text with a shadow, centred on x. */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
        font.func_78261_a(text, x - font.func_78256_a(text) / 2, y, color);
    }
}
