// Stand-in for Minecraft's SoundHandler (host class; not rebuilt here).
// Sounds are printed instead of played.
package net.minecraft.client.audio;

import java.util.Locale;

import net.minecraft.util.ResourceLocation;

import standin.Out;

public class SoundHandler {
    public void func_147682_a(ISound sound) {
        ResourceLocation l = sound.getSoundLocation();
        String name = "minecraft".equals(l.getResourceDomain()) ? l.getResourcePath() : l.toString();
        Out.println("[client sound] " + name + " pitch " + String.format(Locale.ROOT, "%.2f", sound.getPitch()));
    }
}
