package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgZones;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.network.Protocol;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Entrega de cuerpos en las zonas: cuando un guardia caído está dentro de una zona,
 * se entrega automáticamente.
 */
public final class ZoneManager {

    private ZoneManager() {}

    /**
     * Chequea si el guardia está dentro de alguna zona. Si sí, y no se había entregado ya,
     * se entrega. True si se entregó.
     */
    public static boolean check(EntityPlayerMP p, EntityGuard g) {
        // Returning early for a guard that was already delivered keeps commands and rewards from
        // running twice.
        if (g.isDelivered()) return false;

        ZoneData data = ZoneData.get(g.field_70170_p);
        ZoneData.Zone zone = data.at(g.field_70165_t, g.field_70163_u, g.field_70161_v);
        if (zone == null) return false;

        deliver(p, g, zone);
        return true;
    }

    private static void deliver(EntityPlayerMP p, EntityGuard g, ZoneData.Zone zone) {
        // The player is dropped from dragging first, so the body is no longer being dragged when
        // it is marked as delivered.
        DragManager.drop(p);
        g.deliver(StealthConfig.zoneHidesBody);

        p.field_70170_p.func_72956_a(p, "random.orb", 0.6f, 1.2f);

        String msg = StealthConfig.zoneDeliveredMessage;
        if (msg != null && !msg.isEmpty()) p.func_145747_a(new ChatComponentText(msg));

        MinecraftServer server = MinecraftServer.func_71276_C();
        for (String c : StealthConfig.zoneDeliveredCommands) {
            String cmd = c.trim();
            if (cmd.isEmpty()) continue;
            if (cmd.startsWith("/")) cmd = cmd.substring(1);
            cmd = cmd.replace("{player}", p.func_70005_c_())
                     .replace("{npc}", g.func_70005_c_())
                     .replace("{zona}", zone.name)
                     .replace("{x}", String.valueOf((int) Math.floor(g.field_70165_t)))
                     .replace("{y}", String.valueOf((int) Math.floor(g.field_70163_u)))
                     .replace("{z}", String.valueOf((int) Math.floor(g.field_70161_v)));
            // Each command is sent to the Bukkit bridge first; only if it is not dispatched there
            // does the vanilla command manager run it.
            if (!BukkitCommandBridge.dispatch(cmd, null)) server.func_71187_D().func_71556_a(server, cmd);
        }
    }

    /** Manda el mapa de zonas a UN cliente. */
    public static void send(EntityPlayerMP p) {
        // Clients below capability level 3 get no zone packet at all.
        if (!ClientCaps.supports(p, Protocol.ZONES)) return;
        ZoneData data = ZoneData.get(p.field_70170_p);
        MsgZones m = new MsgZones();
        m.zones = new double[data.zones.size()][];
        for (int i = 0; i < m.zones.length; i++) {
            ZoneData.Zone z = data.zones.get(i);
            // Each entry is packed as x, y, z and radius, in that order, which the client must
            // decode in the same order.
            m.zones[i] = new double[] { z.x, z.y, z.z, z.radius };
        }
        PacketHandler.INSTANCE.sendTo(m, p);
    }

    /** Manda las zonas a todos los jugadores del mundo. */
    public static void syncAll(World w) {
        for (Object o : w.field_73010_i) send((EntityPlayerMP) o);
    }
}
