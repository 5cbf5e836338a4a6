// Stand-in for Minecraft's EntityArrow (host class; not rebuilt here).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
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
        Vec3 look = shooter.func_70676_i(1.0F);
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.1D, shooter.field_70161_v,
                shooter.field_70177_z, shooter.field_70125_A);
        field_70159_w = look.field_72450_a * velocity;
        field_70181_x = look.field_72448_b * velocity;
        field_70179_y = look.field_72449_c * velocity;
    }

    @Override
    protected void func_70088_a() {}

    @Override
    public void onUpdate() {
        super.onUpdate();
        if (inGround) return;
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        Vec3 to = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_147447_a(from, to, false, true, false);
        if (hit != null) {
            func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
            field_70159_w = field_70181_x = field_70179_y = 0;
            inGround = true;
            return;
        }
        func_70107_b(to.field_72450_a, to.field_72448_b, to.field_72449_c);
        field_70159_w *= 0.99D;
        field_70181_x = field_70181_x * 0.99D - 0.05D;
        field_70179_y *= 0.99D;
    }

    @Override
    protected void func_70014_b(NBTTagCompound t) {
        t.func_74757_a("inGround", inGround);
    }

    @Override
    protected void func_70037_a(NBTTagCompound t) {
        inGround = t.func_74767_n("inGround");
    }
}
