// Stand-in for Minecraft's EntityArrow (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A shot arrow: flies under gravity and sticks where it meets a block. */
public class EntityArrow extends Entity {
    public Entity field_70250_c;
    private boolean inGround;

    public EntityArrow(World world) {
        super(world);
        func_70105_a(0.5F, 0.5F);
    }

    public EntityArrow(World world, EntityLivingBase shooter, float velocity) {
        this(world);
        field_70250_c = shooter;
        launchFrom(shooter, velocity);
    }

    @Override
    protected void func_70088_a() {}

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (inGround || fly(0.05D) == null) return;
        field_70159_w = field_70181_x = field_70179_y = 0;
        inGround = true;
    }

    /**
     * Saves only inGround; Minecraft also stores the stuck block, shake, pickup mode and damage.
     */
    @Override
    protected void func_70014_b(NBTTagCompound t) {
        t.func_74757_a("inGround", inGround);
    }

    @Override
    protected void func_70037_a(NBTTagCompound t) {
        inGround = t.func_74767_n("inGround");
    }
}
