// Stand-in for Minecraft's EntityLivingBase (host class; not rebuilt here).
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * Health, attributes, damage and living motion; unlike Minecraft it watches only health, has no
 * hurt cooldown, armor or knockback, and removes a dying entity at once instead of when deathTime
 * reaches 20.
 */
public abstract class EntityLivingBase extends Entity {
    private static final int DW_HEALTH = 6;

    private Map<String, IAttributeInstance> attributes;
    public float field_70759_as, field_70758_at, field_70761_aq;
    public int deathTime;

    public EntityLivingBase(World world) {
        super(world);
        attributes = new HashMap<String, IAttributeInstance>();
        func_110147_ax();
        setHealth(getMaxHealth());
    }

    @Override
    protected void func_70088_a() {
        field_70180_af.func_75682_a(DW_HEALTH, Float.valueOf(1.0F));
    }

    protected void func_110147_ax() {
        registerAttribute(SharedMonsterAttributes.field_111267_a);
        registerAttribute(SharedMonsterAttributes.field_111263_d);
    }

    protected IAttributeInstance registerAttribute(IAttribute a) {
        IAttributeInstance i = new ModifiableAttributeInstance(a);
        attributes.put(a.getAttributeUnlocalizedName(), i);
        return i;
    }

    public IAttributeInstance func_110148_a(IAttribute a) {
        return attributes.get(a.getAttributeUnlocalizedName());
    }

    public float getHealth() { return field_70180_af.getWatchableObjectFloat(DW_HEALTH); }
    public void setHealth(float h) { field_70180_af.func_75692_b(DW_HEALTH, Math.max(0F, Math.min(h, getMaxHealth()))); }
    public float getMaxHealth() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).getAttributeValue(); }

    @Override
    public float func_70079_am() { return field_70759_as; }

    @Override
    public boolean func_70067_L() { return !field_70128_L; }

    @Override
    public boolean func_70104_M() { return !field_70128_L; }

    public boolean func_70650_aV() { return false; }

    public Vec3 func_70676_i(float partial) {
        double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
        return Vec3.func_72443_a(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void func_70634_a(double x, double y, double z) {
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    protected void func_82167_n(Entity other) {}

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (field_70170_p.field_72995_K || getHealth() <= 0) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        setHealth(getHealth() - amount);
        if (getHealth() <= 0) onDeath(source);
        return true;
    }

    public void onDeath(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            setHealth(1.0F);
            return;
        }
        standin.Out.println("[death] " + func_70005_c_() + " (" + source.damageType + ")");
        func_70106_y();
    }

    public boolean isInWater() { return false; }

    @Override
    public void onUpdate() {
        field_70758_at = field_70759_as;
        super.onUpdate();
        if (!field_70170_p.field_72995_K && isEntityInsideOpaqueBlock()) {
            func_70097_a(DamageSource.field_76368_d, 1.0F);
        }
        if (!field_70128_L) func_70636_d();
    }

    /** Living update: AI (server), then motion under gravity and ground friction. */
    public void func_70636_d() {
        if (field_70170_p.field_72995_K) return;
        if (func_70650_aV()) updateAITasks();
        if (!field_70145_X) field_70181_x -= 0.08D;
        moveEntity(field_70159_w, field_70181_x, field_70179_y);
        // Minecraft uses 0.91 in air and 0.91 times block slipperiness on ground, 0.546 on most
        // blocks; here 0.546 holds even in air.
        field_70159_w *= 0.546D;
        field_70179_y *= 0.546D;
        field_70181_x *= 0.98D;
    }

    protected void updateAITasks() {}

    @Override
    protected void fall(float distance) {
        if (distance > 3.0F) func_70097_a(DamageSource.field_76379_h, distance - 3.0F);
    }

    @Override
    protected void func_70014_b(NBTTagCompound t) {
        t.func_74776_a("HealF", getHealth());
        t.func_74776_a("YawHead", field_70759_as);
    }

    @Override
    protected void func_70037_a(NBTTagCompound t) {
        if (t.func_74764_b("HealF")) setHealth(t.func_74760_g("HealF"));
        field_70758_at = field_70759_as = field_70761_aq = t.func_74760_g("YawHead");
    }
}
