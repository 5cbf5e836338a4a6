// Stand-in for Minecraft's IImageBuffer (host class; not rebuilt here).
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;

public interface IImageBuffer {
    /** Turns a downloaded image into the image the texture keeps. */
    BufferedImage func_78432_a(BufferedImage image);
}
