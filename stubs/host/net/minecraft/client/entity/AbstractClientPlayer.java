// Stand-in for Minecraft's AbstractClientPlayer (host class; not rebuilt here).
package net.minecraft.client.entity;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends EntityPlayer {
    /** The default player skin. */
    public static final ResourceLocation field_110314_b = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world, String name) {
        super(world, name);
    }

    /** Client players receive no commands; only level 0 is open to them. */
    @Override
    public boolean func_70003_b(int level, String command) {
        return level <= 0;
    }
}
