// Stand-in for Minecraft's PositionedSoundRecord (host class; not rebuilt here).
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;
    private final float pitch;

    /**
     * Unlike Minecraft's record, holds no volume or position.
     */
    public PositionedSoundRecord(ResourceLocation location, float pitch) {
        this.location = location;
        this.pitch = pitch;
    }

    /** A sound heard the same everywhere (menus, alarms), at the given pitch. */
    public static PositionedSoundRecord func_147674_a(ResourceLocation location, float pitch) {
        return new PositionedSoundRecord(location, pitch);
    }

    @Override
    public ResourceLocation getSoundLocation() {
        return location;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
