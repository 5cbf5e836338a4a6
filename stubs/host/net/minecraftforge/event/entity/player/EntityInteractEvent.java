// Stand-in for Forge's EntityInteractEvent (host class; not rebuilt here).
package net.minecraftforge.event.entity.player;

import cpw.mods.fml.common.eventhandler.Cancelable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

/** A player right-clicks an entity; cancelling stops the interaction. */
@Cancelable
public class EntityInteractEvent extends PlayerEvent {

    public final Entity target;

    public EntityInteractEvent(EntityPlayer player, Entity target) {
        super(player);
        this.target = target;
    }
}
