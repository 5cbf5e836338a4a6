/*
 * This item is the stealth tool. The class only sets its properties, an always-on enchantment
 * glint and its tooltip; the clicks the tooltip describes are not handled in this class.
 */
package com.welnoza.eisenstealth.item;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/**
 * Ferramenta de furtividade: marca/desmarca esconderijos e abre o painel de guardas/NPCs.
 */
public class ItemStealthTool extends Item {

    /**
     * Sets the name and icon, a stack size of one, and the creative tab.
     */
    public ItemStealthTool() {
        func_77655_b("eisenstealth.tool");
        func_111206_d("blaze_rod");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78040_i);
        func_77664_n(); // renderiza na mao como vara
    }

    /**
     * Returns true for every stack and pass, so the item always shows the enchantment glint.
     */
    @Override
    public boolean hasEffect(ItemStack stack, int pass) {
        return true;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add("§7Botão direito num bloco: marca/desmarca esconderijo");
        tooltip.add("§7Botão direito num guarda/NPC: abre o painel");
    }
}
