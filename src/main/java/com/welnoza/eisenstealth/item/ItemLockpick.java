/*
 * This item is the lockpick. The class only sets its properties and tooltip; the use behaviour the
 * tooltip describes is not in this class.
 */
package com.welnoza.eisenstealth.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Gazua para arrombar um bloco trancado. */
public class ItemLockpick extends Item {

    /**
     * Unlike the other tools, this item stacks up to 16, so a player can carry spares.
     */
    public ItemLockpick() {
        func_77655_b("eisenstealth.lockpick");
        func_111206_d("eisenstealth:lockpick");
        func_77625_d(16);
        func_77637_a(CreativeTabs.field_78040_i);
        // Makes the item render held upright in the hand, like a tool.
        func_77664_n();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add("§7Botão direito num bloco trancado para arrombar.");
        tooltip.add("§8Quebra se você forçar demais.");
    }
}
