// Stand-in for Minecraft's RegistryNamespaced (host class; not rebuilt here).
package net.minecraft.util;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Objects (blocks, items) by namespaced name such as "minecraft:stone", and names by object. */
public class RegistryNamespaced {

    private final Map<String, Object> byName = new LinkedHashMap<String, Object>();
    private final Map<Object, String> byObject = new IdentityHashMap<Object, String>();

    /** Host: adds (or replaces) the object under the name; a name without ':' gets "minecraft:". */
    public void register(String name, Object o) {
        String key = normalize(name);
        Object old = byName.put(key, o);
        if (old != null) {
            byObject.remove(old);
        }
        byObject.put(o, key);
    }

    /** getNameForObject: the object's name, or null when it is not registered. */
    public String func_148750_c(Object o) {
        return byObject.get(o);
    }

    /** Host: the object with this name, or null. */
    public Object getObject(String name) {
        return byName.get(normalize(name));
    }

    /** Host: whether a name is registered. */
    public boolean containsKey(String name) {
        return byName.containsKey(normalize(name));
    }

    /** Host: removes the name (standin.Fml.reset() takes mod entries out). */
    public Object remove(String name) {
        Object o = byName.remove(normalize(name));
        if (o != null) {
            byObject.remove(o);
        }
        return o;
    }

    private static String normalize(String name) {
        return name.indexOf(':') < 0 ? "minecraft:" + name : name;
    }
}
