// Stand-in for Minecraft's IInventory (host class; not rebuilt here).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    int getSizeInventory();
    ItemStack getStackInSlot(int slot);
    void setInventorySlotContents(int slot, ItemStack stack);
    String getInventoryName();
}
