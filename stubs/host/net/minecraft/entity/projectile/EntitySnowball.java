// Stand-in for Minecraft's EntitySnowball (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class EntitySnowball extends EntityThrowable {
    public EntitySnowball(World world) { super(world); }
    public EntitySnowball(World world, EntityLivingBase thrower) { super(world, thrower); }

    /**
     * Minecraft's snowball also hits entities, hurting blazes; this stub does not.
     */
    @Override
    protected void onImpact(MovingObjectPosition hit) {
        func_70106_y();
    }
}
