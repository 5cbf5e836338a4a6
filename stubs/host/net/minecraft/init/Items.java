// Stand-in for Minecraft's Items (host class; not rebuilt here): the vanilla items the stand-in knows.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item field_151042_j = register("iron_ingot", new Item().func_77655_b("ingotIron"));
    public static final Item field_151055_y = register("stick", new Item().func_77655_b("stick"));
    /**
     * A plain Item here, unlike Minecraft's ItemSword with durability.
     */
    public static final Item iron_sword = register("iron_sword", new Item().func_77655_b("swordIron").func_77625_d(1));
    public static final Item iron_helmet = register("iron_helmet", new Item().func_77655_b("helmetIron").func_77625_d(1));

    private static Item register(String name, Item item) {
        Item.itemRegistry.register("minecraft:" + name, item);
        return item;
    }

    /** An item by registry name; "minecraft:" may be left out. */
    public static Item byName(String name) {
        return (Item) Item.itemRegistry.getObject(name.contains(":") ? name : "minecraft:" + name);
    }
}
