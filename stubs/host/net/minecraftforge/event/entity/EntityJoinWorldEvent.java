// Stand-in for Forge's EntityJoinWorldEvent (host class; not rebuilt here).
package net.minecraftforge.event.entity;

import cpw.mods.fml.common.eventhandler.Cancelable;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** An entity is about to join a world (both sides); cancelling keeps it out. */
@Cancelable
public class EntityJoinWorldEvent extends EntityEvent {

    public final World world;

    public EntityJoinWorldEvent(Entity entity, World world) {
        super(entity);
        this.world = world;
    }
}
