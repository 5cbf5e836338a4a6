// Stand-in for Minecraft's EntityList (host class; not rebuilt here).
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityEgg;
import net.minecraft.entity.projectile.EntitySnowball;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Names each entity class for saving, and builds entities back from those names. */
public class EntityList {
    private static final Map<String, Class<? extends Entity>> BY_NAME = new HashMap<String, Class<? extends Entity>>();
    private static final Map<Class<? extends Entity>, String> BY_CLASS = new HashMap<Class<? extends Entity>, String>();

    static {
        addMapping(EntitySnowball.class, "Snowball");
        addMapping(EntityEgg.class, "ThrownEgg");
        addMapping(EntityArrow.class, "Arrow");
        addMapping(EntityVillager.class, "Villager");
    }

    public static void addMapping(Class<? extends Entity> cls, String name) {
        BY_NAME.put(name, cls);
        BY_CLASS.put(cls, name);
    }

    public static String func_75621_b(Entity e) {
        return BY_CLASS.get(e.getClass());
    }

    public static Entity createEntityByName(String name, World world) {
        Class<? extends Entity> cls = BY_NAME.get(name);
        if (cls == null) return null;
        try {
            return cls.getConstructor(World.class).newInstance(world);
        } catch (Exception ex) {
            throw new IllegalStateException("cannot build entity " + name, ex);
        }
    }

    /** Builds a saved entity from its "id" name and its tags; null for an unknown name. */
    public static Entity createEntityFromNBT(NBTTagCompound t, World world) {
        Entity e = createEntityByName(t.func_74779_i("id"), world);
        if (e != null) e.readFromNBT(t);
        return e;
    }
}
