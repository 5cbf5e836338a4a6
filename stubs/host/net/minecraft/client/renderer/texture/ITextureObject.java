// Stand-in for Minecraft's ITextureObject (host class; not rebuilt here).
package net.minecraft.client.renderer.texture;

import java.io.IOException;

/**
 * Minecraft's loadTexture takes a resource manager; this stub's takes none.
 */
public interface ITextureObject {
    /** Reads the texture's image; throws when it cannot be had. */
    void loadTexture() throws IOException;

    /** The texture's id; a texture is bound through it. */
    int getGlTextureId();
}
