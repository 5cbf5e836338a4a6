// Stand-in for Forge's MinecraftForge (host class; not rebuilt here).
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Holds Forge's event bus (world, entity, player and render events). */
public class MinecraftForge {

    /** Replaced by a fresh bus on standin.Fml.reset(). */
    public static EventBus EVENT_BUS = new EventBus("forge");
}
