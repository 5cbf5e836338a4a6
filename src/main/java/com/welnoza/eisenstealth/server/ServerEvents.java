/*
 * Routes server game events to the hiding, dragging, lock, watcher and distraction managers, and
 * cancels vanilla attacks and clicks whenever a stealth action takes over. Work passed to
 * runOnServer is queued and run at the end of each server tick, before the managers tick. Two maps
 * keyed by player UUID hold an editor's selected entity id and a sync countdown. Login, respawn
 * and dimension changes start that countdown, and the player tick counts it down to a full client
 * sync. Logout, death and dimension changes release the player's hiding spot and dragged body.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.EisenStealthMod;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgSpots;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.vision.VisionMath;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

public class ServerEvents
{
    /**
     * Concurrent so any thread can add work, but it is only drained on the server tick; a task
     * queued by a running task is also run in the same drain, because the poll loop continues
     * until the queue is empty.
     */
    private static final ConcurrentLinkedQueue<Runnable> QUEUE = new ConcurrentLinkedQueue<Runnable>();
    /**
     * Holds the integer entity id rather than the entity, so a selection is looked up again in the
     * player's current world each time and lapses when that entity is gone.
     */
    private static final Map<UUID, Integer> SELECTED  = new HashMap<UUID, Integer>();
    /**
     * Holds the remaining player ticks before a full sync; rescheduling overwrites the value, so
     * repeated events push the sync back rather than stacking several syncs.
     */
    private static final Map<UUID, Integer> SYNC_DELAY = new HashMap<UUID, Integer>();

    public static void runOnServer(Runnable r)
    {
        QUEUE.add(r);
    }

    public static void reset()
    {
        // Pending tasks are dropped, not run, so nothing queued before the reset executes against
        // the cleared managers.
        QUEUE.clear();
        SELECTED.clear();
        SYNC_DELAY.clear();
        Watchers.reset();
        HideManager.reset();
        Distractions.reset();
        DragManager.reset();
        LockManager.reset();
        ClientCaps.reset();
    }

    public static void select(EntityPlayer player, Entity entity)
    {
        SELECTED.put(player.func_110124_au(), entity.func_145782_y());
    }

    public static Entity selected(EntityPlayer player)
    {
        // Returns null when nothing was selected, when no entity with that id exists in the
        // player's current world, or when the entity's field_70128_L flag is set.
        Integer id = SELECTED.get(player.func_110124_au());
        if (id == null) return null;
        Entity e = player.field_70170_p.func_73045_a(id);
        return e != null && !e.field_70128_L ? e : null;
    }

    public static boolean canEdit(EntityPlayer player)
    {
        /* Permission level 2 or the 'furtivo' command permission. */
        return player.func_70003_b(2, "furtivo");
    }

    public static void sendSpots(EntityPlayerMP player)
    {
        // Each spot is unboxed from the Long set into a plain long array in the set's iteration
        // order, and the configured auto-hide block names are sent alongside.
        MsgSpots m = new MsgSpots();
        HidingSpots hs = HidingSpots.get(player.field_70170_p);
        m.spots = new long[hs.spots.size()];
        int i = 0;
        for (Long spot : hs.spots) m.spots[i++] = spot;
        m.autoBlocks = StealthConfig.autoHideBlocks.toArray(new String[0]);
        PacketHandler.INSTANCE.sendTo(m, player);
    }

    public static void sendSpotsAll(World world)
    {
        // Sends only to players in this one world, since the spot set is per world.
        for (EntityPlayerMP p : (List<EntityPlayerMP>) world.field_73010_i)
            sendSpots(p);
    }

    private static void fullSync(EntityPlayerMP player)
    {
        // Order of the full resync: spots, then hide state for the player's world, then locks,
        // then zones.
        sendSpots(player);
        HideManager.syncAll(player.field_70170_p);
        LockManager.send(player);
        ZoneManager.send(player);
    }

    public static void onHello(EntityPlayerMP player, int protocol)
    {
        // The client's protocol is recorded before anything is sent to that client.
        ClientCaps.set(player, protocol);
        fullSync(player);
    }

    private static void scheduleSync(EntityPlayer player)
    {
        SYNC_DELAY.put(player.func_110124_au(), 20);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event)
    {
        // Both phases fire each tick, so filtering to END keeps the drain and the manager ticks to
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Runnable r;
        while ((r = QUEUE.poll()) != null) r.run();
        Watchers.tick();
        Distractions.tick();
        DragManager.tick();
        LockManager.tick();
    }

    @SubscribeEvent
    public void onJoinWorld(EntityJoinWorldEvent event)
    {
        if (!event.world.field_72995_K) Distractions.onSpawn(event.entity);
    }

    public static boolean bodyIn(World world, int x, int y, int z)
    {
        // Linear scan over every entry in the world list; true as soon as any stashed guard sits
        // at exactly these block coordinates.
        for (Object o : world.field_72996_f)
            if (o instanceof EntityGuard && ((EntityGuard) o).isStashedAt(x, y, z))
                return true;
        return false;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP p = (EntityPlayerMP) event.player;
        HideManager.tick(p);
        // Countdown trace: scheduled at 20, ticks 1 to 19 take it down to 1, and on tick 20 the
        // entry is removed and the sync runs.
        Integer d = SYNC_DELAY.get(p.func_110124_au());
        if (d != null)
        {
            if (d <= 1)
            {
                // Removed before syncing so the sync fires once; a reschedule during fullSync
                // would start a fresh countdown.
                SYNC_DELAY.remove(p.func_110124_au());
                fullSync(p);
            }
            else
            {
                SYNC_DELAY.put(p.func_110124_au(), d - 1);
            }
        }
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        scheduleSync(event.player);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        // The server-side managers need the EntityPlayerMP, but the UUID-keyed state below is
        // cleared for every player so no stale entries remain.
        if (event.player instanceof EntityPlayerMP)
        {
            HideManager.logout((EntityPlayerMP) event.player);
            DragManager.drop((EntityPlayerMP) event.player);
            LockManager.forget((EntityPlayerMP) event.player);
        }
        Watchers.forget(event.player.func_110124_au());
        ClientCaps.forget(event.player.func_110124_au());
        SELECTED.remove(event.player.func_110124_au());
        SYNC_DELAY.remove(event.player.func_110124_au());
    }

    @SubscribeEvent
    public void onChangeDim(PlayerEvent.PlayerChangedDimensionEvent event)
    {
        if (event.player instanceof EntityPlayerMP)
        {
            // Hiding and dragging are released on a dimension change, but lock state is left
            // alone; the delayed sync then sends the new world's data.
            HideManager.drop((EntityPlayerMP) event.player);
            DragManager.drop((EntityPlayerMP) event.player);
        }
        scheduleSync(event.player);
    }

    @SubscribeEvent
    public void onRespawn(PlayerEvent.PlayerRespawnEvent event)
    {
        scheduleSync(event.player);
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event)
    {
        if (event.entityLiving instanceof EntityPlayerMP)
        {
            HideManager.drop((EntityPlayerMP) event.entityLiving);
            DragManager.drop((EntityPlayerMP) event.entityLiving);
            LockManager.interrupt((EntityPlayerMP) event.entityLiving);
        }
    }

    @SubscribeEvent
    public void onAttacked(LivingAttackEvent event)
    {
        // Only the damage source field_76368_d is cancelled, and only while the player is hidden;
        // every other source still applies.
        if (event.entityLiving instanceof EntityPlayerMP
                && HideManager.isHidden((EntityPlayerMP) event.entityLiving)
                && event.source == DamageSource.field_76368_d)
        {
            event.setCanceled(true);
        }
    }

    /*
     * Attacking a guard: a silent knockout needs sneaking (if configured), reach, a position
     * inside the guard's rear arc and a low alert level. A failed attempt may alert the guard.
     */
    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event)
    {
        if (!(event.entityPlayer instanceof EntityPlayerMP)) return;
        EntityPlayerMP p = (EntityPlayerMP) event.entityPlayer;
        // A hidden player cannot attack anything, guard or not.
        if (HideManager.isHidden(p))
        {
            event.setCanceled(true);
            return;
        }
        if (!(event.target instanceof EntityGuard)) return;
        EntityGuard g = (EntityGuard) event.target;
        /* Creative players who are not sneaking get the normal vanilla attack. */
        if (p.field_71075_bZ.field_75098_d && !p.func_70093_af()) return;

        /* From here on the vanilla attack is replaced by the knockout logic. */
        event.setCanceled(true);

        // Hitting an already knocked guard never harms it; if this player is dragging it, the hit
        // drops the body.
        if (g.isKnocked())
        {
            if (g.getDraggerId() == p.func_145782_y()) DragManager.drop(p);
            return;
        }
        // With knockouts disabled the attack is still cancelled, so the guard takes no vanilla
        // damage either.
        if (!StealthConfig.knockoutEnabled) return;

        // The alert check is strict: 0.59 passes, 0.6 fails, and failing any single condition
        // makes the attempt a failed one.
        boolean silent = (!StealthConfig.knockoutNeedsSneak || p.func_70093_af())
                && p.func_70032_d(g) <= StealthConfig.knockoutReach
                && VisionMath.isBehind(g, p.field_70165_t, p.field_70161_v, StealthConfig.knockoutRearArc)
                && Watchers.alertOf(p, g) < 0.6f;

        if (silent && !g.isKnockable())
            p.func_145747_a(new ChatComponentText("\u00a77Esse guarda n\u00e3o pode ser nocauteado."));
        else if (silent)
        {
            g.knockOut();
            p.func_145747_a(new ChatComponentText("\u00a77Guarda nocauteado. \u00a78Bot\u00e3o direito nele para arrastar o corpo."));
        }
        else if (StealthConfig.failedKnockoutDetects)
            Watchers.forceDetect(p, g);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onInteract(PlayerInteractEvent event)
    {
        // Handler runs at HIGH priority so it can cancel clicks before normal-priority handlers
        // see them.
        if (event.world.field_72995_K) return;
        if (!(event.entityPlayer instanceof EntityPlayerMP)) return;
        EntityPlayerMP p = (EntityPlayerMP) event.entityPlayer;
        if (HideManager.isHidden(p))
        {
            event.setCanceled(true);
            /* Any interaction except left-clicking a block leaves the hiding spot. */
            if (event.action != PlayerInteractEvent.Action.LEFT_CLICK_BLOCK)
                HideManager.unhide(p);
            return;
        }

        /* Dragging a body: right-clicking a block drops it, and stashes it there if the block is a free hiding spot. */
        if (event.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK && DragManager.isDragging(p))
        {
            event.setCanceled(true);
            // Fetched before drop so the stash step below still has the body after the drag ends;
            // the drag ends even when the block is not a spot or is taken.
            EntityGuard body = DragManager.dragged(p);
            DragManager.drop(p);
            if (body != null && HidingSpots.isSpot(p.field_70170_p, event.x, event.y, event.z))
            {
                // A spot counts as taken if a hidden player holds it in this dimension or a
                // stashed body already sits there.
                if (HideManager.occupied(p.field_71093_bK, event.x, event.y, event.z)
                        || bodyIn(p.field_70170_p, event.x, event.y, event.z))
                {
                    p.func_145747_a(new ChatComponentText("\u00a77Esse esconderijo j\u00e1 est\u00e1 ocupado."));
                }
                else
                {
                    body.stash(event.x, event.y, event.z);
                    p.field_70170_p.func_72908_a(event.x + 0.5, event.y + 0.5, event.z + 0.5, "step.cloth", 0.8f, 0.7f);
                    p.func_145747_a(new ChatComponentText("\u00a7aCorpo escondido."));
                }
            }
            return;
        }

        // Every branch below acts only on right-clicking a block.
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK) return;

        ItemStack held = p.func_71045_bC();
        // Editing tool: sneaking adds a waypoint, otherwise the click toggles a hiding spot; the
        // click is cancelled even for players without permission.
        if (held != null && held.func_77973_b() == EisenStealthMod.tool)
        {
            event.setCanceled(true);
            if (!canEdit(p))
            {
                p.func_145747_a(new ChatComponentText("\u00a7cVoc\u00ea n\u00e3o tem permiss\u00e3o para editar esconderijos."));
                return;
            }
            if (p.func_70093_af())
            {
                /* shift + right-click: add a waypoint above the clicked block for the selected guard */
                addWaypointAt(p, event.x, event.y + 1, event.z);
                return;
            }
            boolean added = HidingSpots.get(p.field_70170_p).toggle(event.x, event.y, event.z);
            p.func_145747_a(new ChatComponentText(added
                    ? "\u00a7aEsconderijo marcado \u00a77(" + event.x + ", " + event.y + ", " + event.z + ")"
                    : "\u00a7eEsconderijo removido \u00a77(" + event.x + ", " + event.y + ", " + event.z + ")"));
            // Every player in the world gets the updated spot list, not just the editor.
            sendSpotsAll(p.field_70170_p);
            return;
        }

        /* the lock tool is not handled here */
        if (held != null && held.func_77973_b() == EisenStealthMod.lockTool)
            return;

        /* the LockManager may consume the click on a locked block */
        if (LockManager.onRightClick(p, event.x, event.y, event.z, event.face))
        {
            event.setCanceled(true);
            return;
        }

        if (!HidingSpots.isSpot(p.field_70170_p, event.x, event.y, event.z)) return;

        // Creative players who sneak bypass the spot and use the block normally.
        if (StealthConfig.creativeSneakBypass && p.field_71075_bZ.field_75098_d && p.func_70093_af())
            return;

        event.setCanceled(true);

        // A stashed body blocks the spot for hiding; the click stays cancelled.
        if (bodyIn(p.field_70170_p, event.x, event.y, event.z))
        {
            p.func_145747_a(new ChatComponentText("\u00a77Tem um corpo escondido a\u00ed."));
            return;
        }
        HideManager.hide(p, event.x, event.y, event.z);
    }

    /* Locked blocks cannot be broken by players outside creative mode. */
    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event)
    {
        if (event.world.field_72995_K || event.getPlayer() == null) return;
        // Creative players skip the lock check entirely.
        if (event.getPlayer().field_71075_bZ.field_75098_d) return;
        LockData data = LockData.get(event.world);
        // Fast path: a world with no locks skips the per-block lookup.
        if (data.locks.isEmpty()) return;
        // Any non-negative difficulty counts as locked; a negative result lets the break proceed.
        if (data.difficultyAt(event.world, event.x, event.y, event.z) >= 0)
        {
            event.setCanceled(true);
            event.getPlayer().func_145747_a(new ChatComponentText("\u00a77Est\u00e1 trancado. Use uma gazua."));
        }
    }

    private static void addWaypointAt(EntityPlayerMP p, int x, int y, int z)
    {
        Entity sel = selected(p);
        // The selection must still resolve to a live guard in the player's current world.
        if (!(sel instanceof EntityGuard))
        {
            p.func_145747_a(new ChatComponentText("\u00a7cSelecione um guarda primeiro (clique nele com a ferramenta)."));
            return;
        }
        /* goes through the same edit path as the guard panel */
        PanelService.edit(p, sel.func_145782_y(), new String[]{ "ponto", "adicionarem", String.valueOf(x), String.valueOf(y), String.valueOf(z) });
    }

    @SubscribeEvent
    public void onEntityInteract(EntityInteractEvent event)
    {
        if (event.entityPlayer.field_70170_p.field_72995_K) return;

        ItemStack held = event.entityPlayer.func_71045_bC();
        if (held != null && held.func_77973_b() == EisenStealthMod.tool)
        {
            event.setCanceled(true);
            // Unlike the block path, a player without permission gets no message here, and nothing
            // is selected.
            if (!canEdit(event.entityPlayer)) return;
            select(event.entityPlayer, event.target);
            // The selection is stored for any player, but the panel opens only for server-side
            // players.
            if (event.entityPlayer instanceof EntityPlayerMP)
            {
                PanelService.open((EntityPlayerMP) event.entityPlayer, event.target);
            }
            return;
        }

        /*
         * Right-clicking a knocked-out guard that is not stashed starts or stops dragging the body.
         * Nothing happens while the player is hidden or when the body is already delivered.
         */
        if (event.target instanceof EntityGuard && ((EntityGuard) event.target).isKnocked()
                && !((EntityGuard) event.target).isStashed()
                && event.entityPlayer instanceof EntityPlayerMP)
        {
            // Cancelled before the checks, so a knocked guard never gets a vanilla interaction.
            event.setCanceled(true);
            EntityPlayerMP p = (EntityPlayerMP) event.entityPlayer;
            EntityGuard g = (EntityGuard) event.target;
            if (HideManager.isHidden(p)) return;
            if (g.isDelivered())
            {
                p.func_145747_a(new ChatComponentText("\u00a77Esse corpo j\u00e1 est\u00e1 em seguran\u00e7a."));
                return;
            }
            // A negative dragger id means nobody holds the body; if another player is already
            // dragging it, the click does nothing.
            if (g.getDraggerId() == p.func_145782_y()) DragManager.drop(p);
            else if (g.getDraggerId() < 0) DragManager.start(p, g);
        }
    }
}
