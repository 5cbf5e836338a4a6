// Stand-in for Minecraft's InventoryPlayer (host class; not rebuilt here).
package net.minecraft.entity.player;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public int currentItem;
    public EntityPlayer player;

    public InventoryPlayer(EntityPlayer player) {
        this.player = player;
    }

    public ItemStack getCurrentItem() {
        return currentItem >= 0 && currentItem < 9 ? field_70462_a[currentItem] : null;
    }

    public boolean func_146028_b(Item item) {
        for (ItemStack s : field_70462_a) if (s != null && s.func_77973_b() == item) return true;
        return false;
    }

    /** Merges into stacks of the same item first, then empty slots; false when nothing fit. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0) return false;
        int max = stack.func_77973_b().getItemStackLimit();
        for (ItemStack s : field_70462_a) {
            // Merges by item alone; Minecraft also needs equal NBT and, with subtypes, equal
            // damage.
            if (s != null && s.func_77973_b() == stack.func_77973_b() && s.field_77994_a < max) {
                int n = Math.min(max - s.field_77994_a, stack.field_77994_a);
                s.field_77994_a += n;
                stack.field_77994_a -= n;
                if (stack.field_77994_a == 0) return true;
            }
        }
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] == null) {
                int n = Math.min(max, stack.field_77994_a);
                field_70462_a[i] = new ItemStack(stack.func_77973_b(), n, stack.getItemDamage());
                stack.field_77994_a -= n;
                if (stack.field_77994_a == 0) return true;
            }
        }
        // False after a partial store; Minecraft returns true once any part fit.
        return false;
    }
}
