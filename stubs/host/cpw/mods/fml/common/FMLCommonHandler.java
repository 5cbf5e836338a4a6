// Stand-in for FML's FMLCommonHandler (host class; not rebuilt here).
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;

/** Holds FML's own event bus (ticks, logins, dimension changes). */
public class FMLCommonHandler {

    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private EventBus bus = new EventBus("fml");

    private FMLCommonHandler() {
    }

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public EventBus bus() {
        return bus;
    }

    /** Host: replaces the bus with an empty one (standin.Fml.reset()). */
    public void resetBus() {
        bus = new EventBus("fml");
    }
}
