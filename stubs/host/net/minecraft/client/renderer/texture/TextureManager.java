// Stand-in for Minecraft's TextureManager (host class; not rebuilt here).
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

import standin.Out;

public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new HashMap<ResourceLocation, ITextureObject>();

    /** Loads the texture and keeps it under the name; false (and nothing kept) when loading fails. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        try {
            texture.loadTexture();
        } catch (IOException e) {
            String why = location.toString().equals(e.getMessage()) ? "" : " (" + e.getMessage() + ")";
            Out.println("[texture] missing " + location + why);
            // Minecraft keeps its missing-texture placeholder here; this stub keeps null.
            textures.put(location, null);
            return false;
        }
        textures.put(location, texture);
        Out.println("[texture] loaded " + location + " (" + texture.getClass().getSimpleName() + ")");
        return true;
    }

    /** Makes the texture current, loading it from the classpath the first time it is asked for. */
    public void bindTexture(ResourceLocation location) {
        if (!textures.containsKey(location)) func_110579_a(location, new SimpleTexture(location));
        ITextureObject texture = textures.get(location);
        if (texture != null) texture.getGlTextureId();
    }

    /** The texture kept under the name; null when none is (or it failed to load). */
    public ITextureObject getTexture(ResourceLocation location) {
        return textures.get(location);
    }
}
