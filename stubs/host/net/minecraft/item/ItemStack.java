// Stand-in for Minecraft's ItemStack (host class; not rebuilt here).
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    private final Item item;
    public int field_77994_a;
    private int damage;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int size) { this(item, size, 0); }

    public ItemStack(Item item, int size, int damage) {
        this.item = item;
        this.field_77994_a = size;
        this.damage = damage;
    }

    public Item func_77973_b() { return item; }
    public int getItemDamage() { return damage; }
    public ItemStack func_77946_l() { return new ItemStack(item, field_77994_a, damage); }
    public String func_82833_r() { return item.getItemStackDisplayName(this); }

    /**
     * Stores a string id and int Count and Damage; Minecraft uses a short id, byte Count and short
     * Damage.
     */
    public void writeToNBT(NBTTagCompound t) {
        t.func_74778_a("id", Item.itemRegistry.func_148750_c(item));
        t.func_74768_a("Count", field_77994_a);
        t.func_74768_a("Damage", damage);
    }

    public static ItemStack loadItemStackFromNBT(NBTTagCompound t) {
        Item item = (Item) Item.itemRegistry.getObject(t.func_74779_i("id"));
        return item == null ? null : new ItemStack(item, t.func_74762_e("Count"), t.func_74762_e("Damage"));
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + Item.itemRegistry.func_148750_c(item);
    }
}
