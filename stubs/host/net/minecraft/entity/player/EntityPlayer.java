// Stand-in for Minecraft's EntityPlayer (host class; not rebuilt here).
package net.minecraft.entity.player;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public Container field_71069_bz = new Container();
    private final String username;

    public EntityPlayer(World world, String username) {
        super(world);
        this.username = username;
        func_70105_a(0.6F, 1.8F);
    }

    /** A player walks at 0.1, not the attribute's default. */
    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
    }

    @Override
    public String func_70005_c_() { return username; }

    public ItemStack func_71045_bC() { return field_71071_by.getCurrentItem(); }

    @Override
    public float func_70047_e() { return getDefaultEyeHeight(); }

    @Override
    public float getDefaultEyeHeight() { return 1.62F; }

    @Override
    public void onUpdate() {
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.onUpdate();
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** A player's position comes from its client, so the server applies no motion of its own. */
    @Override
    public void func_70636_d() {}

    /** Left-click on an entity: Forge's AttackEntityEvent, then a one-point hit unless cancelled. */
    public void attackTargetEntityWithCurrentItem(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        // Minecraft instead scales the hit by the attack damage attribute, enchantments and
        // critical jumps.
        target.func_70097_a(DamageSource.causeEntityDamage(this), 1.0F);
    }

    /** Right-click on an entity: Forge's EntityInteractEvent, then the entity's own reaction. */
    public boolean interactWith(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new EntityInteractEvent(this, target))) return false;
        return target.interactFirst(this);
    }

    @Override
    protected void func_70014_b(NBTTagCompound t) {
        // Unlike Minecraft, no inventory, experience or abilities are saved.
        super.func_70014_b(t);
    }
}
