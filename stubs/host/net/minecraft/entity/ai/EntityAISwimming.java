// Stand-in for Minecraft's EntityAISwimming (host class; not rebuilt here).
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;

/** Keeps the entity afloat in water; the flat stand-in world has no water, so it never runs. */
public class EntityAISwimming extends EntityAIBase {
    private final EntityLiving entity;

    public EntityAISwimming(EntityLiving entity) {
        this.entity = entity;
    }

    public boolean shouldExecute() {
        // Unlike Minecraft, lava does not count.
        return entity.isInWater();
    }

    public void updateTask() {
        entity.field_70181_x = 0.04D;
    }
}
