// Stand-in for Minecraft's EntityLiving (host class; not rebuilt here).
package net.minecraft.entity;

import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.world.World;

/**
 * Adds AI tasks, navigation, equipment, custom name and persistence to living entities; unlike
 * Minecraft, which saves DropChances, its NBT keeps no drop chances, so values set by func_96120_a
 * are lost on reload.
 */
public abstract class EntityLiving extends EntityLivingBase {
    private static final int DW_NAME = 10;
    private static final int DW_NAME_ALWAYS = 11;

    public EntityAITasks field_70714_bg;
    private PathNavigate navigator;
    private ItemStack[] equipment = new ItemStack[5];
    private float[] dropChances = { 0.085F, 0.085F, 0.085F, 0.085F, 0.085F };
    private boolean persistenceRequired;

    public EntityLiving(World world) {
        super(world);
        field_70714_bg = new EntityAITasks();
        navigator = new PathNavigate(this, world);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(DW_NAME, "");
        field_70180_af.func_75682_a(DW_NAME_ALWAYS, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        registerAttribute(SharedMonsterAttributes.field_111265_b);
    }

    public PathNavigate func_70661_as() { return navigator; }

    @Override
    protected void updateAITasks() {
        field_70714_bg.onUpdateTasks();
        navigator.onUpdateNavigation();
    }

    public void func_110163_bv() { persistenceRequired = true; }
    /**
     * Minecraft's version returns true and checks persistence separately when despawning; this
     * stub folds the flag in here.
     */
    protected boolean func_70692_ba() { return !persistenceRequired; }
    protected String func_70639_aQ() { return null; }

    @Override
    public ItemStack getEquipmentInSlot(int slot) { return equipment[slot]; }

    @Override
    public void func_70062_b(int slot, ItemStack stack) { equipment[slot] = stack; }

    @Override
    public ItemStack[] getLastActiveItems() { return equipment; }

    public void func_96120_a(int slot, float chance) { dropChances[slot] = chance; }

    public String func_94057_bL() { return field_70180_af.func_75681_e(DW_NAME); }
    public void func_94058_c(String name) { field_70180_af.func_75692_b(DW_NAME, name == null ? "" : name); }
    public boolean func_94056_bM() { return func_94057_bL().length() > 0; }
    public void func_94061_f(boolean always) { field_70180_af.func_75692_b(DW_NAME_ALWAYS, (byte) (always ? 1 : 0)); }
    public boolean getAlwaysRenderNameTag() { return field_70180_af.func_75683_a(DW_NAME_ALWAYS) == 1; }

    @Override
    public String func_70005_c_() {
        return func_94056_bM() ? func_94057_bL() : super.func_70005_c_();
    }

    @Override
    protected void func_70014_b(NBTTagCompound t) {
        super.func_70014_b(t);
        t.func_74778_a("CustomName", func_94057_bL());
        t.func_74757_a("CustomNameVisible", getAlwaysRenderNameTag());
        t.func_74757_a("PersistenceRequired", persistenceRequired);
        NBTTagList eq = new NBTTagList();
        for (ItemStack s : equipment) {
            NBTTagCompound c = new NBTTagCompound();
            if (s != null) s.writeToNBT(c);
            eq.func_74742_a(c);
        }
        t.func_74782_a("Equipment", eq);
    }

    @Override
    protected void func_70037_a(NBTTagCompound t) {
        super.func_70037_a(t);
        func_94058_c(t.func_74779_i("CustomName"));
        func_94061_f(t.func_74767_n("CustomNameVisible"));
        persistenceRequired = t.func_74767_n("PersistenceRequired");
        NBTTagList eq = t.func_150295_c("Equipment", 10);
        for (int i = 0; i < equipment.length && i < eq.func_74745_c(); i++) {
            equipment[i] = ItemStack.loadItemStackFromNBT(eq.func_150305_b(i));
        }
    }
}
