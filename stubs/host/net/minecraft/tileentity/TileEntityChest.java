// Stand-in for Minecraft's TileEntityChest (host class; not rebuilt here).
package net.minecraft.tileentity;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class TileEntityChest extends TileEntity implements IInventory {
    private final ItemStack[] slots = new ItemStack[27];

    public int getSizeInventory() { return slots.length; }
    public ItemStack getStackInSlot(int i) { return slots[i]; }
    public void setInventorySlotContents(int i, ItemStack s) { slots[i] = s; }
    public String getInventoryName() { return "container.chest"; }
}
