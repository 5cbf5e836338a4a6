// Stand-in for Minecraft's TileEntityChest (host class; not rebuilt here).
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;

public class TileEntityChest extends TileEntity implements IInventory {
}
