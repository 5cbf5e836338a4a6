/*
 * Draws guards as bipeds with a per-guard texture: each guard's skin string goes to SkinCache, and
 * other entities pass an empty string. Knocked guards are skipped entirely when invisible;
 * otherwise they are rolled 90 degrees about z after the normal rotations, so they lie on the
 * ground.
 */
package com.welnoza.eisenstealth.client.render;

import com.welnoza.eisenstealth.client.SkinCache;
import com.welnoza.eisenstealth.entity.EntityGuard;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Biped renderer that uses each guard's own skin. */
public class RenderGuard extends RenderBiped {

    public RenderGuard() {
        super(new ModelBiped(0.0F), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityLiving e) {
        String skin = e instanceof EntityGuard ? ((EntityGuard) e).getSkin() : "";
        return SkinCache.get(skin);
    }

    @Override
    public void func_76986_a(EntityLiving e, double x, double y, double z, float yaw, float pt) {
        // This check runs before the super call, so an invisible knocked guard draws nothing at
        // all, including the parts that super would render.
        if (e instanceof EntityGuard && ((EntityGuard) e).isKnocked() && e.func_82150_aj()) return;
        super.func_76986_a(e, x, y, z, yaw, pt);
    }

    /** Knocked guards are rotated 90 degrees to lie on the ground. */
    @Override
    protected void func_77043_a(EntityLivingBase e, float age, float yaw, float pt) {
        super.func_77043_a(e, age, yaw, pt);
        if (e instanceof EntityGuard && ((EntityGuard) e).isKnocked()) {
            GL11.glRotatef(90.0F, 0.0F, 0.0F, 1.0F);
        }
    }
}
