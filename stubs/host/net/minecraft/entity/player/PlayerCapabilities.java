// Stand-in for Minecraft's PlayerCapabilities (host class; not rebuilt here).
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75098_d;
    public boolean field_75101_c;
}
