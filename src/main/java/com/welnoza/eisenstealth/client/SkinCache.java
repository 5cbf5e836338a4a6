/*
 * Maps each skin URL to one ResourceLocation, building a SkinTexture for it only on first request.
 */
package com.welnoza.eisenstealth.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.util.ResourceLocation;

/** Cache de texturas de skin baixadas por URL. */
public final class SkinCache
{
    private static final Map<String, ResourceLocation> CACHE = new HashMap<String, ResourceLocation>();

    private SkinCache() {}

    public static ResourceLocation get(String url)
    {
        // Null or empty URLs get the fallback location and are not cached.
        if (url == null || url.isEmpty()) return AbstractClientPlayer.field_110314_b;
        ResourceLocation rl = CACHE.get(url);
        if (rl == null)
        {
            // The size suffix keeps paths distinct when two URLs share a hash code.
            rl = new ResourceLocation("eisenstealth",
                    "skins/" + Integer.toHexString(url.hashCode()) + "_" + CACHE.size());
            Minecraft.func_71410_x().func_110434_K().func_110579_a(rl, new SkinTexture(url));
            CACHE.put(url, rl);
        }
        return rl;
    }
}
