/*
 * Runs lock picking on the server side. A right click on a locked block, by a player who carries
 * picks, opens a per-player session and tells the client to start the minigame. Client actions
 * then break picks, cancel, or report success. A success that passes the timing, dimension and
 * distance checks marks the lock key open in LockData.openUntil, activates the block and runs the
 * configured commands. tick() interrupts sessions that can no longer continue, and on every 20th
 * call it closes blocks whose open time has passed; each change in open state resends the lock
 * list to the players of that world.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.EisenStealthMod;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.network.MsgLockAction;
import com.welnoza.eisenstealth.network.MsgLockpick;
import com.welnoza.eisenstealth.network.MsgLocks;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.network.Protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/**
 * Authoritative side of picking a lock.
 *
 * The server decides when a session exists, when a pick breaks and when a
 * lock opens. The client only animates.
 */
public final class LockManager {

    /**
     * One in-progress pick per player, keyed by UUID in SESSIONS; it records the clicked position
     * plus the side and hit offsets later replayed into the block's activation.
     */
    private static final class Session {
        int dim, x, y, z;
        int side;
        float hx, hy, hz;
        int difficulty;
        long started;
    }

    /**
     * Shared static state with no expiry of its own; entries leave only through cancel, success,
     * running out of picks, interrupt, forget or reset.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<UUID, Session>();
    private static final Random RNG = new Random();
    /**
     * Counts tick() calls so open-lock expiry runs only on every 20th call.
     */
    private static int ticks;

    private LockManager() {
    }

    /**
     * Drops every session without telling any client.
     */
    public static void reset() {
        SESSIONS.clear();
    }

    /**
     * Totals the stack sizes of lockpick items in the main inventory array only, e.g. stacks of 3
     * and 2 give 5.
     */
    public static int countPicks(EntityPlayerMP p) {
        int n = 0;
        for (ItemStack s : p.field_71071_by.field_70462_a) {
            if (s != null && s.func_77973_b() == EisenStealthMod.lockpick) n += s.field_77994_a;
        }
        return n;
    }

    private static void takePick(EntityPlayerMP p) {
        ItemStack[] inv = p.field_71071_by.field_70462_a;
        for (int i = 0; i < inv.length; i++) {
            if (inv[i] != null && inv[i].func_77973_b() == EisenStealthMod.lockpick) {
                // Decrements the first matching stack and replaces it with null once it reaches 0,
                // so each call takes at most one pick.
                if (--inv[i].field_77994_a <= 0) inv[i] = null;
                // Updates the player's open container so the changed stack count is propagated.
                p.field_71069_bz.func_75142_b();
                return;
            }
        }
    }

    /** Handles a right click on a block. True means the lock consumed it. */
    public static boolean onRightClick(EntityPlayerMP p, int x, int y, int z, int side) {
        World w = p.field_70170_p;
        LockData data = LockData.get(w);
        // Fast path: in a world with no locks, a click is never consumed.
        if (data.locks.isEmpty()) return false;

        int diff = data.difficultyAt(w, x, y, z);
        // Unlocked positions, and locks still inside their open window, fall through to the normal
        // block interaction.
        if (diff < 0 || data.isOpen(w, x, y, z)) return false;

        // Sneaking creative players pass through the lock.
        if (p.field_71075_bZ.field_75098_d && p.func_70093_af()) return false;

        // Clients without the LOCKS protocol cannot run the minigame; the click is still consumed,
        // so the block stays shut for them.
        if (!ClientCaps.supports(p, Protocol.LOCKS)) {
            p.func_145747_a(new ChatComponentText("\u00a77Trancado. \u00a78Seu EisenStealth est\u00e1 desatualizado: atualize o mod para arrombar fechaduras."));
            return true;
        }

        int picks = countPicks(p);
        // Clamps stored difficulties above the label table, e.g. 7 maps to index 4.
        String label = LockData.DIFFICULTY_LABELS[Math.min(diff, LockData.DIFFICULTY_LABELS.length - 1)];
        if (picks <= 0) {
            p.func_145747_a(new ChatComponentText("\u00a77Trancado \u00a78(" + label + ")\u00a77. "
                    + "Voc\u00ea precisa de uma gazua."));
            w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "random.door_close", 0.4F, 1.6F);
            return true;
        }
        // A hidden player's click is swallowed without starting a session.
        if (HideManager.isHidden(p)) return true;

        // Drops whatever the player is dragging before the minigame starts.
        DragManager.drop(p);

        Session s = new Session();
        s.dim = p.field_71093_bK;
        s.x = x;
        s.y = y;
        s.z = z;
        s.side = side;
        // The hit offsets are fixed at the block centre rather than taken from the click; unlock()
        // hands them to the block's activation.
        s.hx = 0.5F;
        s.hy = 0.5F;
        s.hz = 0.5F;
        s.difficulty = diff;
        s.started = System.currentTimeMillis();
        // Replaces any earlier session of the same player.
        SESSIONS.put(p.func_110124_au(), s);

        // Random value in [-85, 85), e.g. nextFloat 0.25 gives -42.5. It is only sent to the
        // client; the server keeps no copy.
        float sweet = -85F + RNG.nextFloat() * 170F;
        PacketHandler.INSTANCE.sendTo(
                new MsgLockpick(MsgLockpick.OPEN, diff, sweet, picks), p);
        return true;
    }

    public static void onAction(EntityPlayerMP p, int action) {
        Session s = SESSIONS.get(p.func_110124_au());
        if (s == null) return;

        // cancelled by the client
        if (action == MsgLockAction.CANCEL) {
            SESSIONS.remove(p.func_110124_au());
            return;
        }

        // a pick broke
        if (action == MsgLockAction.BREAK) {
            // Breaking a pick does not end the session; it continues until the picks run out.
            takePick(p);
            p.field_70170_p.func_72908_a(s.x + 0.5, s.y + 0.5, s.z + 0.5, "random.break", 0.5F, 1.6F);
            int left = countPicks(p);
            // With no picks left, the session ends and the client is told to close; otherwise the
            // client only gets the new count.
            if (left <= 0) {
                SESSIONS.remove(p.func_110124_au());
                PacketHandler.INSTANCE.sendTo(
                        new MsgLockpick(MsgLockpick.CLOSE, s.difficulty, 0F, 0), p);
                p.func_145747_a(new ChatComponentText("\u00a77Suas gazuas acabaram."));
            } else {
                PacketHandler.INSTANCE.sendTo(
                        new MsgLockpick(MsgLockpick.UPDATE, s.difficulty, 0F, left), p);
            }
            return;
        }

        // the lock was picked
        if (action == MsgLockAction.SUCCESS) {
            // The session is removed before validation, so a rejected success needs a fresh right
            // click.
            SESSIONS.remove(p.func_110124_au());

            // Reject unlocks that arrive too fast, from another dimension or
            // from too far away.
            if (System.currentTimeMillis() - s.started < 400L) return;
            if (p.field_71093_bK != s.dim) return;
            // Squared distance from the block centre, so 36.0 allows up to 6 blocks.
            if (p.func_70092_e(s.x + 0.5, s.y + 0.5, s.z + 0.5) > 36.0) return;

            unlock(p, s);
        }
    }

    private static void unlock(EntityPlayerMP p, Session s) {
        World w = p.field_70170_p;
        LockData data = LockData.get(w);
        // Recomputes the key, so it matches the entry stored in locks even when the player clicked
        // the upper half of a door or the other half of a double chest.
        long key = LockData.keyFor(w, s.x, s.y, s.z, data.locks);
        // Y of the stored key: the lower half for doors.
        int by = HidingSpots.unpackY(key);

        // Open deadline in milliseconds, e.g. lockOpenSeconds 2.5 gives now + 2500.
        data.openUntil.put(key, System.currentTimeMillis() + (long) (StealthConfig.lockOpenSeconds * 1000F));

        w.func_72908_a(s.x + 0.5, s.y + 0.5, s.z + 0.5, "random.click", 0.8F, 0.8F);
        // Syncs before the activation, so clients already see the lock as open.
        syncAll(w);

        // Activate the block through the vanilla path.
        Block b = w.func_147439_a(s.x, s.y, s.z);
        // Replays the click at the clicked position, using the stored side and the centre hit
        // offsets.
        b.func_149727_a(w, s.x, s.y, s.z, p, s.side, s.hx, s.hy, s.hz);

        // Commands receive the key's Y, so both halves of a door report the lower half.
        runCommands(StealthConfig.lockOpenCommands, p, s.x, by, s.z);
        // Container commands run in addition to the general ones, and only when the clicked
        // block's tile entity is an inventory.
        if (w.func_147438_o(s.x, s.y, s.z) instanceof IInventory) {
            runCommands(StealthConfig.lockOpenContainerCommands, p, s.x, by, s.z);
        }
    }

    private static void runCommands(String[] list, EntityPlayerMP p, int x, int y, int z) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        // Each entry is trimmed, skipped if blank and stripped of one leading slash before
        // placeholders are filled, e.g. " /tp {player} {x} {y} {z}" at 10,64,-3 becomes "tp <name>
        // 10 64 -3".
        for (String c : list) {
            String cmd = c.trim();
            if (cmd.isEmpty()) continue;
            if (cmd.startsWith("/")) cmd = cmd.substring(1);
            cmd = cmd.replace("{player}", p.func_70005_c_())
                    .replace("{x}", String.valueOf(x))
                    .replace("{y}", String.valueOf(y))
                    .replace("{z}", String.valueOf(z));
            // When the bridge returns false, the server's command manager runs the command with
            // the server as sender.
            if (!BukkitCommandBridge.dispatch(cmd, null)) {
                // Run as the server itself.
                server.func_71187_D().func_71556_a(server, cmd);
            }
        }
    }

    /**
     * Ends a session and tells the client to close the minigame; when no session exists, nothing
     * is sent.
     */
    public static void interrupt(EntityPlayerMP p) {
        Session s = SESSIONS.remove(p.func_110124_au());
        if (s != null) {
            PacketHandler.INSTANCE.sendTo(
                    new MsgLockpick(MsgLockpick.CLOSE, s.difficulty, 0F, 0), p);
        }
    }

    /**
     * Removes the session silently, with no packet to the client.
     */
    public static void forget(EntityPlayerMP p) {
        SESSIONS.remove(p.func_110124_au());
    }

    public static void tick() {
        if (!SESSIONS.isEmpty()) {
            for (Object o : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
                EntityPlayerMP p = (EntityPlayerMP) o;
                Session s = SESSIONS.get(p.func_110124_au());
                if (s == null) continue;
                // A session ends when its player is dead, has changed dimension, or is more than 4
                // blocks (squared 16) from the block centre. That limit is tighter than the 6
                // blocks a success is allowed.
                if (p.field_70128_L || p.field_71093_bK != s.dim
                        || p.func_70092_e(s.x + 0.5, s.y + 0.5, s.z + 0.5) > 16.0) {
                    interrupt(p);
                }
            }
        }

        // Expiry compares wall-clock time, not tick counts; the modulo only spaces out the checks.
        if (++ticks % 20 != 0) return;
        long now = System.currentTimeMillis();
        for (WorldServer w : DimensionManager.getWorlds()) {
            LockData data = LockData.get(w);
            if (data.openUntil.isEmpty()) continue;
            boolean changed = false;
            Iterator<Map.Entry<Long, Long>> it = data.openUntil.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Long> e = it.next();
                // Future entries stay. Expired ones are removed through the iterator while
                // looping, then the block at that key is closed.
                if (e.getValue() > now) continue;
                it.remove();
                changed = true;
                long pos = e.getKey();
                close(w, HidingSpots.unpackX(pos), HidingSpots.unpackY(pos), HidingSpots.unpackZ(pos));
            }
            // One full sync for each world that lost at least one open entry.
            if (changed) syncAll(w);
        }
    }

    /**
     * Closes a door, trapdoor or fence gate at the given position.
     */
    public static void close(World w, int x, int y, int z) {
        Block b = w.func_147439_a(x, y, z);
        if (b instanceof BlockDoor) {
            ((BlockDoor) b).func_150014_a(w, x, y, z, false);
        } else if (b instanceof BlockTrapDoor || b instanceof BlockFenceGate) {
            // The value-4 bit of the metadata is treated as open; clearing it keeps the other
            // bits, e.g. 6 becomes 2. Blocks already closed are left as they are.
            int meta = w.func_72805_g(x, y, z);
            if ((meta & 4) != 0) {
                w.func_72921_c(x, y, z, meta & ~4, 2);
                w.func_72889_a(null, 1003, x, y, z, 0);
            }
        }
    }

    /**
     * Closes every open entry whose stored corner lies within radius of the player, comparing
     * squared distances (radius 8 against 64), and returns how many it closed. An entry is dropped
     * from openUntil even when the block there is no longer a door, trapdoor or gate.
     */
    public static int relockNear(EntityPlayerMP p, double radius) {
        LockData data = LockData.get(p.field_70170_p);
        int n = 0;
        Iterator<Map.Entry<Long, Long>> it = data.openUntil.entrySet().iterator();
        while (it.hasNext()) {
            long pos = it.next().getKey();
            int x = HidingSpots.unpackX(pos);
            int y = HidingSpots.unpackY(pos);
            int z = HidingSpots.unpackZ(pos);
            if (p.func_70092_e(x, y, z) > radius * radius) continue;
            it.remove();
            close(p.field_70170_p, x, y, z);
            n++;
        }
        if (n > 0) syncAll(p.field_70170_p);
        return n;
    }

    /**
     * Sends the whole lock table of the player's current world, with each entry's open state
     * judged against a single timestamp.
     */
    public static void send(EntityPlayerMP p) {
        if (!ClientCaps.supports(p, Protocol.LOCKS)) return;
        World w = p.field_70170_p;
        LockData data = LockData.get(w);
        MsgLocks m = new MsgLocks();
        int n = data.locks.size();
        m.pos = new long[n];
        m.difficulty = new byte[n];
        m.open = new boolean[n];
        int i = 0;
        long now = System.currentTimeMillis();
        for (Map.Entry<Long, Integer> e : data.locks.entrySet()) {
            m.pos[i] = e.getKey();
            // Difficulty is narrowed to a byte for the packet.
            m.difficulty[i] = (byte) (int) e.getValue();
            Long until = data.openUntil.get(e.getKey());
            m.open[i] = until != null && until > now;
            i++;
        }
        PacketHandler.INSTANCE.sendTo(m, p);
    }

    public static void syncAll(World w) {
        // Sends to every player in that world; players in other dimensions receive nothing.
        for (Object o : w.field_73010_i) send((EntityPlayerMP) o);
    }
}
