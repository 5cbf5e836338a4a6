// Stand-in for Minecraft's Blocks (host class; not rebuilt here): the block kinds the stand-in world knows.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockCauldron;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockSlab;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block air = register("air", new Block(Material.field_151579_a, false));
    public static final Block stone = register("stone", new Block(Material.rock, true));
    public static final Block glass = register("glass", new Block(Material.glass, false));
    public static final Block leaves = register("leaves", new Block(Material.field_151584_j, false));
    public static final Block stone_slab = register("stone_slab", new BlockSlab());
    public static final Block wooden_door = register("wooden_door", new BlockDoor());
    public static final Block trapdoor = register("trapdoor", new BlockTrapDoor());
    public static final Block fence_gate = register("fence_gate", new BlockFenceGate());
    public static final Block chest = register("chest", new BlockChest());
    public static final Block cauldron = register("cauldron", new BlockCauldron());

    /**
     * Registers by name only; Minecraft's Block class registers each block with a numeric id too,
     * and Blocks merely looks them up.
     */
    private static Block register(String name, Block b) {
        Block.blockRegistry.register("minecraft:" + name, b);
        return b;
    }

    /** A block by its registry name, with or without "minecraft:". */
    public static Block byName(String name) {
        return (Block) Block.blockRegistry.getObject(name.contains(":") ? name : "minecraft:" + name);
    }
}
