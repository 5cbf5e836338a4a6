// Stand-in for Minecraft's ImageBufferDownload (host class; not rebuilt here).
package net.minecraft.client.renderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ImageBufferDownload implements IImageBuffer {
    /**
     * Scales the image to width 64 (keeping its proportions) and keeps its top part: 64x64 when
     * the scaled image is at least 64 tall, else 64x32.
     */
    @Override
    public BufferedImage func_78432_a(BufferedImage image) {
        if (image == null) return null;
        int scaledHeight = image.getHeight() * 64 / image.getWidth();
        int height = scaledHeight >= 64 ? 64 : 32;
        // Unlike Minecraft, no skin areas are forced opaque or transparent.
        BufferedImage out = new BufferedImage(64, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(image, 0, 0, 64, scaledHeight, null);
        g.dispose();
        return out;
    }
}
