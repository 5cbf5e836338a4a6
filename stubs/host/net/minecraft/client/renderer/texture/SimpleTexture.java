// Stand-in for Minecraft's SimpleTexture (host class; not rebuilt here).
// Reads the image from assets/<domain>/<path> on the classpath.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation textureLocation;
    protected BufferedImage image;

    public SimpleTexture(ResourceLocation location) {
        this.textureLocation = location;
    }

    @Override
    public void loadTexture() throws IOException {
        String name = "/assets/" + textureLocation.getResourceDomain() + "/" + textureLocation.getResourcePath();
        InputStream in = SimpleTexture.class.getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(textureLocation.toString());
        try {
            // Minecraft uploads the image to GL and keeps none; this stub keeps it.
            image = ImageIO.read(in);
        } finally {
            in.close();
        }
        if (image == null) throw new IOException(textureLocation + " is not an image");
    }

    /** The image this texture shows, or null while it has none. */
    public BufferedImage getImage() {
        return image;
    }
}
