// Stand-in for FML's FMLPreInitializationEvent (host class; not rebuilt here).
package cpw.mods.fml.common.event;

import java.io.File;

/** First lifecycle step; carries the mod's suggested config file (config dir + modid + ".cfg"). */
public class FMLPreInitializationEvent {

    private final File configFile;

    /** Host: built by standin.Fml.load. */
    public FMLPreInitializationEvent(File configFile) {
        this.configFile = configFile;
    }

    public File getSuggestedConfigurationFile() {
        return configFile;
    }
}
