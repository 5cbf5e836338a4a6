// Stand-in for Minecraft's EntityVillager (host class; not rebuilt here): a plain living entity.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityCreature;
import net.minecraft.world.World;

public class EntityVillager extends EntityCreature {
    public EntityVillager(World world) {
        super(world);
        func_70105_a(0.6F, 1.8F);
    }
}
