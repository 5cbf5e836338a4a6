// Stand-in for Minecraft's TileEntity (host class; not rebuilt here).
package net.minecraft.tileentity;

public class TileEntity {
}
