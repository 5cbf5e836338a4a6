// Stand-in for Minecraft's DamageSource (host class; not rebuilt here).
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    public static final DamageSource field_76368_d = new DamageSource("inWall");
    public static final DamageSource field_76379_h = new DamageSource("fall");
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld");
    public static final DamageSource generic = new DamageSource("generic");

    public final String damageType;

    public DamageSource(String damageType) {
        this.damageType = damageType;
    }

    /** The entity behind the damage, or null for the world's own sources. */
    public Entity func_76346_g() { return null; }

    /** Damage dealt by an entity, as a left-click attack does. */
    public static DamageSource causeEntityDamage(final Entity source) {
        return new DamageSource(source instanceof net.minecraft.entity.player.EntityPlayer ? "player" : "mob") {
            @Override
            public Entity func_76346_g() { return source; }
        };
    }
}
