/*
 * Right-clicking a block with this item places a guard on the neighbouring block, turned to face
 * the player, and then opens that guard's configuration panel. On the server, the item first
 * checks ServerEvents.canEdit. Next it spawns the entity with default VisionParams saved onto it.
 * Then it refreshes Watchers, selects the guard for the player and opens the panel through
 * PanelService, in that order.
 */
package com.welnoza.eisenstealth.item;

import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.server.PanelService;
import com.welnoza.eisenstealth.server.ServerEvents;
import com.welnoza.eisenstealth.server.Watchers;
import com.welnoza.eisenstealth.vision.VisionParams;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.Facing;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Clique direito num bloco coloca um guarda olhando para voce e abre o painel de configuracao
 * na hora.
 */
public class ItemGuardSpawner extends Item {

    /**
     * Sets the item's name and icon, a stack size of one, and its creative tab.
     */
    public ItemGuardSpawner() {
        func_77655_b("eisenstealth.guard_spawner");
        func_111206_d("spawn_egg");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_82790_a(ItemStack stack, int pass) {
        // Gives the same tint for every render pass.
        return 0x3A4A7A;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world,
                                int x, int y, int z, int side, float hx, float hy, float hz) {
        // The client does nothing here, but returning true still marks the click as handled so the
        // server call is the only one that acts.
        if (world.field_72995_K) return true;

        // Players who fail the check get a chat message and no guard is placed; returning true
        // still consumes the click.
        if (!ServerEvents.canEdit(player)) {
            player.func_145747_a(new ChatComponentText(
                    "\u00a7cVocê não tem permissão para criar guardas."));
            return true;
        }

        // coloca o guarda no bloco ao lado da face clicada
        x += Facing.field_71586_b[side];
        // Offsets the clicked block by one step toward the clicked face, so the guard stands in
        // the air block next to it rather than inside the clicked block.
        y += Facing.field_71587_c[side];
        z += Facing.field_71585_d[side];

        // Adding 180 turns the player's facing around so the guard looks back at the player, and
        // the result is wrapped into the -180..180 range.
        float yaw = MathHelper.func_76142_g(player.field_70177_z + 180.0F);
        // Example: a player yaw of 100 gives 280, which wraps to -80; -80/45 rounds to -2, so the
        // guard faces -90.
        yaw = Math.round(yaw / 45.0F) * 45.0F; // encaixa em 8 direcoes pra nascer reto

        EntityGuard guard = new EntityGuard(world);
        // Placing the guard at the block centre (+0.5) keeps it from clipping into neighbouring
        // blocks.
        guard.func_70012_b(x + 0.5, y, z + 0.5, yaw, 0);
        // Head, body and base yaw are all set to the same value so the guard does not visibly turn
        // on its first tick.
        guard.field_70759_as = yaw;
        guard.field_70761_aq = yaw;
        guard.baseYaw = yaw;
        new VisionParams().save(guard); // nasce com os valores padrao gravados

        // The guard is spawned before Watchers.refresh and the selection so both act on an entity
        // already in the world.
        world.func_72838_d(guard);
        Watchers.refresh(guard);
        ServerEvents.select(player, guard);

        // PanelService.open needs a server-side player connection, so other player types only get
        // the selection.
        if (player instanceof EntityPlayerMP) {
            PanelService.open((EntityPlayerMP) player, guard);
        }
        return true;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add("§7Botão direito num bloco: cria um guarda olhando para você");
        tooltip.add("§7e abre o painel de configuração");
    }
}
