// Stand-in for Minecraft's Render (host class; not rebuilt here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render {
    protected RenderManager renderManager;
    protected float shadowSize;

    /** Draws the entity at (x, y, z) relative to the camera. */
    public abstract void func_76986_a(Entity e, double x, double y, double z, float yaw, float partialTicks);

    /** The texture the entity is drawn with; null for none. */
    protected abstract ResourceLocation func_110775_a(Entity e);

    /** Binds the entity's texture and returns its name (null when it has none). */
    protected ResourceLocation bindEntityTexture(Entity e) {
        // Returning the name is this stub's own; Minecraft's method returns nothing.
        ResourceLocation texture = func_110775_a(e);
        if (texture != null) Minecraft.func_71410_x().func_110434_K().bindTexture(texture);
        return texture;
    }

    public void setRenderManager(RenderManager manager) {
        this.renderManager = manager;
    }
}
