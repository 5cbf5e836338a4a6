// Stand-in for FML's FMLServerStoppingEvent (host class; not rebuilt here).
package cpw.mods.fml.common.event;

/** Sent while the server shuts down, before worlds are saved. */
public class FMLServerStoppingEvent {

    /** Host: built by standin.Fml.serverStopping. */
    public FMLServerStoppingEvent() {
    }
}
