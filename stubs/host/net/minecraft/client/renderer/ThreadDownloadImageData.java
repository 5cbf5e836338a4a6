// Stand-in for Minecraft's ThreadDownloadImageData (host class; not rebuilt here).
package net.minecraft.client.renderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.util.ResourceLocation;

import standin.Out;

/**
 * A texture whose image is downloaded from a URL in a thread the first time it is loaded. Until
 * the image arrives it stands for its fallback texture.
 */
public class ThreadDownloadImageData extends SimpleTexture {
    private static int threadCount;

    private final File cacheFile;
    private final String imageUrl;
    private final IImageBuffer imageBuffer;
    private volatile BufferedImage bufferedImage;
    private volatile String failure;
    private boolean downloadStarted;
    private boolean imageUploaded;

    public ThreadDownloadImageData(File cacheFile, String imageUrl, ResourceLocation fallback, IImageBuffer imageBuffer) {
        super(fallback);
        this.cacheFile = cacheFile;
        this.imageUrl = imageUrl;
        this.imageBuffer = imageBuffer;
    }

    /** Keeps the downloaded image; the texture shows it from the next time it is bound. */
    public void func_147641_a(BufferedImage image) {
        this.bufferedImage = image;
    }

    /** Starts the download once: from the cache file when it exists, else from the URL. */
    @Override
    public void loadTexture() throws IOException {
        // Minecraft first loads the fallback image here; this stub leaves the image null until the
        // download is taken in.
        if (bufferedImage != null || downloadStarted) return;
        downloadStarted = true;
        if (cacheFile != null && cacheFile.isFile()) {
            BufferedImage cached = ImageIO.read(cacheFile);
            if (cached != null) {
                func_147641_a(imageBuffer != null ? imageBuffer.func_78432_a(cached) : cached);
                return;
            }
        }
        func_152433_a();
    }

    /** Downloads the URL in a daemon thread, passes the image through the buffer and keeps it. */
    protected void func_152433_a() {
        Thread t = new Thread("Texture Downloader #" + (++threadCount)) {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(imageUrl).openConnection(Minecraft.func_71410_x().func_110437_J());
                    c.setDoInput(true);
                    c.setDoOutput(false);
                    c.connect();
                    int code = c.getResponseCode();
                    if (code / 100 != 2) {
                        failure = "HTTP " + code;
                        return;
                    }
                    BufferedImage image = ImageIO.read(c.getInputStream());
                    if (image == null) {
                        failure = "not an image";
                        return;
                    }
                    if (cacheFile != null) ImageIO.write(image, "png", cacheFile);
                    if (imageBuffer != null) image = imageBuffer.func_78432_a(image);
                    func_147641_a(image);
                } catch (Exception e) {
                    failure = e.toString();
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /**
     * The first bind after the image arrived takes it into the texture; both that and a failed
     * download are printed once, on the client thread.
     */
    @Override
    public int getGlTextureId() {
        String failed = failure;
        if (failed != null) {
            failure = null;
            Out.println("[texture] download failed " + imageUrl + ": " + failed);
        }
        BufferedImage arrived = bufferedImage;
        if (!imageUploaded && arrived != null) {
            imageUploaded = true;
            // Minecraft uploads the image to the GL texture here; this stub only keeps it.
            image = arrived;
            Out.println("[texture] downloaded " + imageUrl + " (" + arrived.getWidth() + "x" + arrived.getHeight() + ")");
        }
        return super.getGlTextureId();
    }

    /** The texture shown until the image arrives. */
    public ResourceLocation getFallback() {
        return textureLocation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** True once the downloaded image has been taken into the texture. */
    public boolean hasImage() {
        return imageUploaded;
    }
}
