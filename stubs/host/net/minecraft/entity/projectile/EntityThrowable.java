// Stand-in for Minecraft's EntityThrowable (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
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
        Vec3 look = thrower.func_70676_i(1.0F);
        func_70012_b(thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e() - 0.1D, thrower.field_70161_v,
                thrower.field_70177_z, thrower.field_70125_A);
        field_70159_w = look.field_72450_a * 1.5D;
        field_70181_x = look.field_72448_b * 1.5D;
        field_70179_y = look.field_72449_c * 1.5D;
    }

    public EntityLivingBase func_85052_h() { return thrower; }

    @Override
    protected void func_70088_a() {}

    protected abstract void onImpact(MovingObjectPosition hit);

    @Override
    public void onUpdate() {
        super.onUpdate();
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        Vec3 to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);
        if (hit != null) {
            func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
            onImpact(hit);
            return;
        }
        func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        field_70159_w *= 0.99D;
        field_70181_x = field_70181_x * 0.99D - 0.03D;
        field_70179_y *= 0.99D;
    }

    @Override
    protected void func_70014_b(NBTTagCompound t) {}

    @Override
    protected void func_70037_a(NBTTagCompound t) {}
}
