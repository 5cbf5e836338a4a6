// Stand-in for Minecraft's AbstractTexture (host class; not rebuilt here).
// Without OpenGL a texture id is just a number handed out once.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements ITextureObject {
    private static int nextId = 1;

    protected int glTextureId = -1;

    @Override
    public int getGlTextureId() {
        if (glTextureId == -1) glTextureId = nextId++;
        return glTextureId;
    }
}
