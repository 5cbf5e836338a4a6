// Stand-in for FML's FMLInitializationEvent (host class; not rebuilt here).
package cpw.mods.fml.common.event;

/** Second lifecycle step, after every mod's preInit. */
public class FMLInitializationEvent {

    /** Host: built by standin.Fml.load. */
    public FMLInitializationEvent() {
    }
}
