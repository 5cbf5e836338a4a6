// Stand-in for Minecraft's BlockCauldron (host class; not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class BlockCauldron extends Block {
    public BlockCauldron() {
        super(Material.iron, false);
    }
}
