/*
 * This item marks doors, chests or trapdoors as locked. On the client, a right-click on a block
 * asks the proxy to open the lock editor for that block's coordinates; the server side does
 * nothing in this class.
 */
package com.welnoza.eisenstealth.item;

import com.welnoza.eisenstealth.EisenStealthMod;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Clique direito numa porta/bau/alcapao para trancar (e escolher a dificuldade). */
public class ItemLockTool extends Item {

    /**
     * Sets the name and icon, a stack size of one, and the creative tab shared with the other
     * stealth items.
     */
    public ItemLockTool() {
        func_77655_b("eisenstealth.lock_tool");
        func_111206_d("eisenstealth:lock_tool");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78040_i);
    }

    /**
     * onItemUseFirst runs before the clicked block reacts, and returning true on both sides stops
     * the click there, so the door or chest is not also opened.
     */
    @Override
    public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world,
                                  int x, int y, int z, int side, float hx, float hy, float hz) {
        // Abre o editor de tranca no cliente.
        if (world.field_72995_K) {
            // Only the coordinates are passed; the clicked face and hit point are ignored.
            EisenStealthMod.proxy.openLockEditor(x, y, z);
        }
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add("§7Botão direito numa porta, baú, alçapão...");
        tooltip.add("§7para trancar e escolher a dificuldade.");
    }
}
