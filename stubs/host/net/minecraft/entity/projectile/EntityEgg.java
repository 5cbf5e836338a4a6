// Stand-in for Minecraft's EntityEgg (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

public class EntityEgg extends EntityThrowable {
    public EntityEgg(World world) { super(world); }
    public EntityEgg(World world, EntityLivingBase thrower) { super(world, thrower); }

    /**
     * Minecraft's egg may also hatch chickens; this stub does not.
     */
    @Override
    protected void onImpact(MovingObjectPosition hit) {
        func_70106_y();
    }
}
