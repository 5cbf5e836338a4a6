// Stand-in for Minecraft's ScaledResolution (host class; not rebuilt here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaleFactor;
    private final int scaledWidth;
    private final int scaledHeight;

    /** The GUI scale is the largest factor that still leaves at least 320x240 GUI pixels. */
    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        // Unlike Minecraft, an odd scale is not stepped down under the Unicode font.
        int limit = mc == null || mc.field_71474_y.guiScale == 0 ? 1000 : mc.field_71474_y.guiScale;
        int scale = 1;
        while (scale < limit && displayWidth / (scale + 1) >= 320 && displayHeight / (scale + 1) >= 240) {
            scale++;
        }
        scaleFactor = scale;
        scaledWidth = (displayWidth + scale - 1) / scale;
        scaledHeight = (displayHeight + scale - 1) / scale;
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }
}
