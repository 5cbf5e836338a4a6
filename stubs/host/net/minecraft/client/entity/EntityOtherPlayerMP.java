// Stand-in for Minecraft's EntityOtherPlayerMP (host class; not rebuilt here).
package net.minecraft.client.entity;

import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/** Another player as this client sees it; it receives no chat here. */
public class EntityOtherPlayerMP extends AbstractClientPlayer {

    public EntityOtherPlayerMP(World world, String name) {
        super(world, name);
    }

    /**
     * Dropped here, unlike Minecraft.
     */
    @Override
    public void func_145747_a(IChatComponent c) {
    }
}
