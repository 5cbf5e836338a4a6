// Stand-in for FML's EntityRegistry (host class; not rebuilt here).
package cpw.mods.fml.common.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import cpw.mods.fml.common.Mod;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;

import standin.Out;

/** Registers mod entity classes under "<modid>.<name>" in EntityList. */
public final class EntityRegistry {

    /** Host: one registered mod entity. */
    public static final class Registration {
        public final Class<? extends Entity> entityClass;
        public final String name;
        public final int modEntityId;
        public final int trackingRange;
        public final int updateFrequency;
        public final boolean sendsVelocityUpdates;

        Registration(Class<? extends Entity> entityClass, String name, int modEntityId, int trackingRange,
                int updateFrequency, boolean sendsVelocityUpdates) {
            this.entityClass = entityClass;
            this.name = name;
            this.modEntityId = modEntityId;
            this.trackingRange = trackingRange;
            this.updateFrequency = updateFrequency;
            this.sendsVelocityUpdates = sendsVelocityUpdates;
        }
    }

    /** Host: registrations by full name ("eisenstealth.Guard"). */
    public static final Map<String, Registration> registered = new LinkedHashMap<String, Registration>();

    public static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id,
            Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        Mod info = mod.getClass().getAnnotation(Mod.class);
        if (info == null) {
            throw new IllegalArgumentException(mod + " is not a @Mod instance");
        }
        String full = info.modid() + "." + entityName;
        // This stub throws when a mod reuses an entity id or a full name is already taken; FML's
        // registerModEntity does not throw for either case.
        for (Registration r : registered.values()) {
            if (r.name.startsWith(info.modid() + ".") && r.modEntityId == id) {
                throw new IllegalArgumentException("mod " + info.modid() + " already uses entity id " + id
                        + " for " + r.name);
            }
        }
        if (registered.containsKey(full)) {
            throw new IllegalArgumentException("entity " + full + " is already registered");
        }
        registered.put(full, new Registration(entityClass, full, id, trackingRange, updateFrequency,
                sendsVelocityUpdates));
        EntityList.addMapping(entityClass, full);
        Out.println("[fml] entity " + full + " id " + id);
    }

    /** Host: forgets the registrations (standin.Fml.reset()); EntityList keeps its name mapping. */
    public static void reset() {
        registered.clear();
    }
}
