// Stand-in for Minecraft's RenderPlayer (host class; not rebuilt here).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws players; Forge's RenderPlayerEvent.Pre comes first and, when cancelled, the player is not drawn. */
public class RenderPlayer extends RendererLivingEntity {

    public RenderPlayer() {
        super(0.5F);
    }

    @Override
    public void func_76986_a(EntityLivingBase e, double x, double y, double z, float yaw, float partialTicks) {
        EntityPlayer player = (EntityPlayer) e;
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTicks))) {
            RenderManager.field_78727_a.recordRender(e, x, y, z, null, this, "not drawn: RenderPlayerEvent.Pre cancelled");
            return;
        }
        super.func_76986_a(e, x, y, z, yaw, partialTicks);
    }

    /**
     * This stub always gives the default skin, unlike Minecraft, which returns the player's own
     * downloaded skin.
     */
    @Override
    protected ResourceLocation func_110775_a(Entity e) {
        return AbstractClientPlayer.field_110314_b;
    }
}
