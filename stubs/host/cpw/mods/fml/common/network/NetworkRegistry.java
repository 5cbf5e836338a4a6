// Stand-in for FML's NetworkRegistry (host class; not rebuilt here).
package cpw.mods.fml.common.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

/** Creates and keeps the named message channels. */
public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new LinkedHashMap<String, SimpleNetworkWrapper>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper wrapper = new SimpleNetworkWrapper(name);
        // A repeated name silently replaces the channel here; FML throws instead.
        channels.put(name, wrapper);
        return wrapper;
    }

    /** Host: every channel created so far. */
    public List<SimpleNetworkWrapper> getChannels() {
        return new ArrayList<SimpleNetworkWrapper>(channels.values());
    }
}
