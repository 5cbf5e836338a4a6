// Stand-in for Minecraft's Item (host class; not rebuilt here).
package net.minecraft.item;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class Item {
    public static final RegistryNamespaced itemRegistry = new RegistryNamespaced();

    private String unlocalizedName;
    protected int maxStackSize = 64;

    public Item func_77655_b(String name) { unlocalizedName = name; return this; }
    /**
     * Ignores the texture name, which Minecraft's Item stores for icon lookup.
     */
    public Item func_111206_d(String texture) { return this; }
    public Item func_77625_d(int max) { maxStackSize = max; return this; }
    /**
     * Ignores the tab; Minecraft's Item records it.
     */
    public Item func_77637_a(CreativeTabs t) { return this; }
    public Item func_77664_n() { return this; }

    public String getUnlocalizedName() { return "item." + unlocalizedName; }
    public int getItemStackLimit() { return maxStackSize; }

    public String getItemStackDisplayName(ItemStack stack) {
        return StatCollector.translateToLocal(getUnlocalizedName() + ".name").trim();
    }

    /** Forge: runs before the clicked block's own activation; true ends the click there. */
    public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                  float hx, float hy, float hz) {
        return false;
    }

    /** Right-click on a block, after the block did not use the click. */
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side,
                                float hx, float hy, float hz) {
        return false;
    }

    /**
     * Always false; Forge gives true for enchanted stacks.
     */
    public boolean hasEffect(ItemStack stack, int pass) { return false; }

    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {}

    public int func_82790_a(ItemStack stack, int pass) { return 16777215; }
}
