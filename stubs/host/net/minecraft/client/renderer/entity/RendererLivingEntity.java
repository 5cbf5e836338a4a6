// Stand-in for Minecraft's RendererLivingEntity (host class; not rebuilt here).
package net.minecraft.client.renderer.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public abstract class RendererLivingEntity extends Render {

    public RendererLivingEntity(float shadowSize) {
        this.shadowSize = shadowSize;
    }

    /**
     * Turns the body to its yaw, binds the texture and draws the model (recorded for the frame);
     * an invisible entity's model is not drawn.
     */
    public void func_76986_a(EntityLivingBase e, double x, double y, double z, float yaw, float partialTicks) {
        GL11.glPushMatrix();
        GL11.glTranslatef((float) x, (float) y, (float) z);
        GL11.rotations = new StringBuilder();
        func_77043_a(e, e.ticksExisted + partialTicks, e.field_70761_aq, partialTicks);
        String turned = GL11.rotations.toString();
        GL11.rotations = null;
        if (e.func_82150_aj()) {
            RenderManager.field_78727_a.recordRender(e, x, y, z, null, this, "not drawn: invisible");
        } else {
            ResourceLocation texture = bindEntityTexture(e);
            RenderManager.field_78727_a.recordRender(e, x, y, z, texture, this, null).turned = turned;
        }
        GL11.glPopMatrix();
    }

    @Override
    public void func_76986_a(Entity e, double x, double y, double z, float yaw, float partialTicks) {
        func_76986_a((EntityLivingBase) e, x, y, z, yaw, partialTicks);
    }

    /** Turns the model to the body's yaw. */
    protected void func_77043_a(EntityLivingBase e, float age, float bodyYaw, float partialTicks) {
        // Minecraft also tips a dying body over here; this stub only turns it to its yaw.
        GL11.glRotatef(180.0F - bodyYaw, 0.0F, 1.0F, 0.0F);
    }
}
