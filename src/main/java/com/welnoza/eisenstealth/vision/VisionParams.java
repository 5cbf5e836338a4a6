package com.welnoza.eisenstealth.vision;

import com.welnoza.eisenstealth.config.StealthConfig;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Per-entity vision parameters stored in {@code Entity.getEntityData()},
 * i.e. written to the entity's NBT.
 */
public class VisionParams
{
    /** Entity-data compound key used by this mod. */
    public static final String KEY = "EisenStealthVision";

    /** Detection range in blocks. */
    public float range = StealthConfig.defaultRange;
    /** Field of view in degrees; 360 = omnisective (sees behind too). */
    public float fov = StealthConfig.defaultFov;
    /** Vertical layer tolerance in blocks (eye-to-eye). */
    public float height = StealthConfig.defaultHeight;

    /** Command string attached to this entity (empty = none). Stored persistently. */
    public String command = "";

    public static boolean has(Entity entity)
    {
        return entity.getEntityData().func_74764_b(KEY);
    }

    /** Reads the params, or null when this entity has no vision component. */
    public static VisionParams get(Entity entity)
    {
        if (!has(entity)) return null;
        // This runs only after has() succeeds. Missing fields fall back to the current config
        // defaults.
        NBTTagCompound tag = entity.getEntityData().func_74775_l(KEY);
        VisionParams p = new VisionParams();
        if (tag.func_74764_b("range")) p.range = tag.func_74760_g("range");
        if (tag.func_74764_b("fov")) p.fov = tag.func_74760_g("fov");
        if (tag.func_74764_b("height")) p.height = tag.func_74760_g("height");
        // Unlike the numeric fields, cmd has no presence check; whatever the getter returns for an
        // absent key is used as is.
        p.command = tag.func_74779_i("cmd");
        return p;
    }

    /**
     * Replaces the whole compound under KEY on each call. A null command is written as an empty
     * string.
     */
    public void save(Entity entity)
    {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74776_a("range", range);
        tag.func_74776_a("fov", fov);
        tag.func_74776_a("height", height);
        tag.func_74778_a("cmd", command == null ? "" : command);
        entity.getEntityData().func_74782_a(KEY, tag);
    }

    public static void remove(Entity entity)
    {
        // Once the key is removed, has() returns false and get() returns null.
        entity.getEntityData().func_82580_o(KEY);
    }
}
