// Stand-in for Forge's LivingAttackEvent (host class; not rebuilt here).
package net.minecraftforge.event.entity.living;

import cpw.mods.fml.common.eventhandler.Cancelable;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

/** A living entity is about to take damage; cancelling prevents it. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {

    public final DamageSource source;
    public final float ammount;

    public LivingAttackEvent(EntityLivingBase entity, DamageSource source, float ammount) {
        super(entity);
        this.source = source;
        this.ammount = ammount;
    }
}
