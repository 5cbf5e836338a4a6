// Stand-in for Minecraft's EntityThrowable (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/** A thrown item: flies under gravity and breaks on the first block it meets. */
public abstract class EntityThrowable extends Entity {
    private EntityLivingBase thrower;

    public EntityThrowable(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityThrowable(World world, EntityLivingBase thrower) {
        this(world);
        this.thrower = thrower;
        launchFrom(thrower, 1.5D);
    }

    public EntityLivingBase func_85052_h() { return thrower; }

    @Override
    protected void func_70088_a() {}

    protected abstract void onImpact(MovingObjectPosition hit);

    @Override
    public void onUpdate() {
        super.onUpdate();
        MovingObjectPosition hit = fly(0.03D);
        if (hit != null) onImpact(hit);
    }

    /**
     * Unlike Minecraft, nothing is saved, not even the thrower.
     */
    @Override
    protected void func_70014_b(NBTTagCompound t) {}

    @Override
    protected void func_70037_a(NBTTagCompound t) {}
}
