// Stand-in for Minecraft's IInventory (host class; not rebuilt here).
package net.minecraft.inventory;

public interface IInventory {
}
