// Stand-in for Minecraft's PathNavigate (host class; not rebuilt here): walks straight toward its target.
package net.minecraft.pathfinding;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

public class PathNavigate {
    private final EntityLiving entity;
    private final World world;
    private boolean active;
    private double tx, ty, tz, speed;
    private int blockedTicks;

    public PathNavigate(EntityLiving entity, World world) {
        this.entity = entity;
        this.world = world;
    }

    /**
     * These three setters have empty bodies, so the flags change nothing here; Minecraft's
     * PathNavigate stores them for its path finder.
     */
    public void func_75491_a(boolean avoidsWater) {}
    public void func_75490_c(boolean enterDoors) {}
    public void func_75495_e(boolean canSwim) {}

    /** Starts walking to the point; false (no path) when it is out of follow range or inside a solid block. */
    public boolean func_75492_a(double x, double y, double z, double speed) {
        double range = entity.func_110148_a(SharedMonsterAttributes.field_111265_b).getAttributeValue();
        int bx = (int) Math.floor(x), by = (int) Math.floor(y), bz = (int) Math.floor(z);
        if (entity.func_70092_e(x, y, z) > range * range
                || world.func_147439_a(bx, by, bz).func_149688_o().isSolid()
                || world.func_147439_a(bx, by + 1, bz).func_149688_o().isSolid()) {
            active = false;
            return false;
        }
        tx = x; ty = y; tz = z;
        this.speed = speed;
        active = true;
        blockedTicks = 0;
        return true;
    }

    public void func_75499_g() { active = false; }
    public boolean func_75500_f() { return !active; }

    /** One step: set the entity's motion toward the target at its movement speed. */
    public void onUpdateNavigation() {
        if (!active) return;
        double dx = tx - entity.field_70165_t, dz = tz - entity.field_70161_v;
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 0.1D) {
            active = false;
            return;
        }
        double step = Math.min(dist, entity.func_110148_a(SharedMonsterAttributes.field_111263_d).getAttributeValue() * speed);
        double ox = entity.field_70165_t, oz = entity.field_70161_v;
        entity.field_70159_w = dx / dist * step;
        entity.field_70179_y = dz / dist * step;
        entity.field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, dz));
        entity.field_70761_aq = entity.field_70177_z;
        // The entity is moved directly each step; Minecraft's navigator follows path points and
        // passes each one to the entity's move helper instead.
        entity.moveEntity(entity.field_70159_w, 0, entity.field_70179_y);
        entity.field_70159_w = entity.field_70179_y = 0;
        double moved = Math.abs(entity.field_70165_t - ox) + Math.abs(entity.field_70161_v - oz);
        if (moved < step * 0.1D && ++blockedTicks > 20) active = false;
    }
}
