// Stand-in for Forge's RenderBlockOverlayEvent (host class; not rebuilt here).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Cancelable;
import cpw.mods.fml.common.eventhandler.Event;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;

/** Posted before a block, water or fire texture is drawn over the screen; cancelling it hides it. */
@Cancelable
public class RenderBlockOverlayEvent extends Event {

    public enum OverlayType {
        FIRE, BLOCK, WATER
    }

    public final EntityPlayer player;
    public final float renderPartialTicks;
    public final OverlayType overlayType;
    public final Block blockForOverlay;
    public final int blockX, blockY, blockZ;

    public RenderBlockOverlayEvent(EntityPlayer player, float renderPartialTicks, OverlayType type,
                                   Block block, int blockX, int blockY, int blockZ) {
        this.player = player;
        this.renderPartialTicks = renderPartialTicks;
        this.overlayType = type;
        this.blockForOverlay = block;
        this.blockX = blockX;
        this.blockY = blockY;
        this.blockZ = blockZ;
    }
}
