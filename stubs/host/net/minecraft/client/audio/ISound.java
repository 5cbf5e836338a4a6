// Stand-in for Minecraft's ISound (host class; not rebuilt here).
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    ResourceLocation getSoundLocation();

    float getPitch();
}
