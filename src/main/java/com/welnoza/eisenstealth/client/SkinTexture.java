/*
 * Fetches a skin image from an arbitrary URL on a background thread and passes the decoded image
 * to the inherited texture code. The constructor hands the URL and the AbstractClientPlayer
 * fallback to the superclass and keeps the URL for the thread. The overridden method starts that
 * thread, which opens the connection, gives up on non-2xx replies or data that is not an image,
 * and rescales any image whose width is not 64 before handing it on.
 */
package com.welnoza.eisenstealth.client;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.ImageBufferDownload;
import net.minecraft.client.renderer.ThreadDownloadImageData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Textura de skin baixada de uma URL qualquer. Imagens com largura diferente de 64
 * são redimensionadas para largura 64, mantendo a proporção (altura mínima 32).
 */
public class SkinTexture extends ThreadDownloadImageData
{
    private static final Logger logger = LogManager.getLogger("EisenStealth");
    private static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private final String url;

    public SkinTexture(String url)
    {
        // The fallback location goes to ThreadDownloadImageData together with the URL; url is also
        // kept in a field because the thread reads it.
        super(null, url, AbstractClientPlayer.field_110314_b, null);
        this.url = url;
    }

    @Override
    protected void func_152433_a()
    {
        // Download feito à mão com User-Agent de navegador; só aceitamos resposta 2xx.
        Thread t = new Thread("EisenStealth Skin Downloader")
        {
            @Override
            public void run()
            {
                HttpURLConnection c = null;
                try
                {
                    // openConnection takes a java.net.Proxy, so the request uses the proxy object
                    // supplied by the client.
                    c = (HttpURLConnection) new URL(url)
                            .openConnection(Minecraft.func_71410_x().func_110437_J());
                    c.setRequestProperty("User-Agent", USER_AGENT);
                    c.setRequestProperty("Accept", "image/png,image/*,*/*");
                    // Both timeouts are 10 seconds, so a stalled host ends in an exception that
                    // the catch block logs.
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setInstanceFollowRedirects(true);
                    int code = c.getResponseCode();
                    // Integer division groups codes by hundreds: 204 gives 2 and passes, while 404
                    // gives 4 and returns without setting any image.
                    if (code / 100 != 2)
                    {
                        logger.warn("EisenStealth: skin {} -> HTTP {}", url, code);
                        return;
                    }
                    BufferedImage img = ImageIO.read(c.getInputStream());
                    // ImageIO.read returns null when no registered reader accepts the stream.
                    if (img == null)
                    {
                        logger.warn("EisenStealth: skin {} is not an image", url);
                        return;
                    }
                    if (img.getWidth() != 64)
                    {
                        // Normaliza a largura para 64 mantendo a proporção; altura mínima 32.
                        int h = Math.max(32, img.getHeight() * 64 / img.getWidth());
                        BufferedImage scaled = new BufferedImage(64, h, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g = scaled.createGraphics();
                        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                                RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                        g.drawImage(img, 0, 0, 64, h, null);
                        g.dispose();
                        img = scaled;
                    }
                    func_147641_a(new ImageBufferDownload().func_78432_a(img));
                }
                catch (Exception e)
                {
                    logger.warn("EisenStealth: failed to download skin " + url, e);
                }
                finally
                {
                    // disconnect runs on every path, including the early returns and the exception
                    // path.
                    if (c != null) c.disconnect();
                }
            }
        };
        // As a daemon, a pending download does not keep the JVM alive at exit.
        t.setDaemon(true);
        t.start();
    }
}
