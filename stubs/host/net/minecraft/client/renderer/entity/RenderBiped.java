// Stand-in for Minecraft's RenderBiped (host class; not rebuilt here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

/** Draws a two-legged mob; by default with the default player skin. */
public class RenderBiped extends RendererLivingEntity {
    protected ModelBiped modelBipedMain;

    public RenderBiped(ModelBiped model, float shadowSize) {
        super(shadowSize);
        this.modelBipedMain = model;
    }

    protected ResourceLocation func_110775_a(EntityLiving e) {
        return AbstractClientPlayer.field_110314_b;
    }

    @Override
    protected ResourceLocation func_110775_a(Entity e) {
        return func_110775_a((EntityLiving) e);
    }

    /**
     * In this stub the body is only recorded by RendererLivingEntity; Minecraft's RenderBiped also
     * poses the arms and draws held items and armour.
     */
    public void func_76986_a(EntityLiving e, double x, double y, double z, float yaw, float partialTicks) {
        super.func_76986_a((EntityLivingBase) e, x, y, z, yaw, partialTicks);
    }

    @Override
    public void func_76986_a(EntityLivingBase e, double x, double y, double z, float yaw, float partialTicks) {
        func_76986_a((EntityLiving) e, x, y, z, yaw, partialTicks);
    }
}
