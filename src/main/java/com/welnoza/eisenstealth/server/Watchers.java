package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgDetected;
import com.welnoza.eisenstealth.network.MsgWatchers;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.vision.VisionMath;
import com.welnoza.eisenstealth.vision.VisionParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/**
 * El ojo del juego. Incluye a los centinelas y a los guardias (EntityGuard).
 * Al que ve se le llena el gauge de alerta; si se llena del todo, viene el detectado.
 */
public final class Watchers {

    private static final float SYNC_DISTANCE = 64f;

    private static final class Watcher {
        final Entity entity;
        VisionParams params; // mutable
        Watcher(Entity e, VisionParams p) { entity = e; params = p; }
    }

    private static final Map<Integer, Watcher> WATCHERS = new HashMap<>();
    private static final Map<UUID, Map<Integer, Float>> ALERT = new HashMap<>();
    private static final Map<UUID, Integer> COOLDOWN = new HashMap<>();
    private static final Map<UUID, Boolean> HAD_LIST = new HashMap<>();
    private static int ticks = 0;

    private Watchers() {}

    public static void reset() {
        WATCHERS.clear();
        ALERT.clear();
        COOLDOWN.clear();
        HAD_LIST.clear();
    }

    public static void refresh(Entity e) {
        VisionParams p = VisionParams.get(e);
        if (p == null) WATCHERS.remove(e.func_145782_y());
        else WATCHERS.put(e.func_145782_y(), new Watcher(e, p));
    }

    public static float alertOf(EntityPlayerMP p, Entity obs) {
        Map<Integer, Float> a = ALERT.get(p.func_110124_au());
        Float v = a == null ? null : a.get(obs.func_145782_y());
        return v == null ? 0f : v;
    }

    public static void forget(UUID player) {
        ALERT.remove(player);
        COOLDOWN.remove(player);
        HAD_LIST.remove(player);
    }

    /**
     * Vuelve a buscar a los centinelas (vienen y van del chunk). Se llama cada 20 ticks.
     */
    private static void rescan() {
        // The map is rebuilt from scratch each time, so watchers whose entities unloaded or lost
        // their vision data drop out here.
        WATCHERS.clear();
        for (WorldServer w : DimensionManager.getWorlds()) {
            for (Object o : w.field_72996_f) {
                Entity e = (Entity) o;
                if (e.field_70128_L) continue;
                // Los EntityGuard se aceptan sin preguntar; del resto, solo los que llevan
                // datos NBT propios. VisionParams.get() decide quién tiene ojos y quién no.
                if (!(e instanceof EntityGuard) && e.getEntityData().func_82582_d()) continue;
                VisionParams p = VisionParams.get(e);
                if (p != null) WATCHERS.put(e.func_145782_y(), new Watcher(e, p));
            }
        }
    }

    public static void tick() {
        // The first call rescans because ticks starts at 0; after that the list is rebuilt every
        // 20 calls, and refresh() covers changes in between.
        if (ticks++ % 20 == 0) rescan();
        // Se quitan los vigilantes muertos.
        Iterator<Watcher> it = WATCHERS.values().iterator();
        while (it.hasNext()) if (it.next().entity.field_70128_L) it.remove();

        // Fill and decay are fractions of the full gauge per tick at 20 ticks a second; with
        // fillSeconds = 2 a far watcher fills by 1/40 per tick.
        final float fillPerTick  = 1f / (20f * StealthConfig.fillSeconds);
        final float decayPerTick = 1f / (20f * StealthConfig.decaySeconds);
        // The check runs after ticks was incremented, so it is true on every other call.
        final boolean sendNow = (ticks % 2) == 0; // sincronizamos gauges 10 veces/seg

        for (WorldServer w : DimensionManager.getWorlds()) {
            for (Object o : w.field_73010_i) {
                EntityPlayerMP p = (EntityPlayerMP) o;
                final UUID id = p.func_110124_au();

                Map<Integer, Float> alerts = ALERT.get(id);
                if (alerts == null) ALERT.put(id, alerts = new HashMap<>());

                Integer cd = COOLDOWN.get(id);
                // A player on cooldown is immune for the whole tick, and the counter drops by one
                // each tick until it reaches zero.
                boolean cooling = cd != null && cd > 0;
                if (cooling) COOLDOWN.put(id, cd - 1);

                boolean immune = cooling
                        || HideManager.isHidden(p)
                        || p.field_70128_L
                        || (StealthConfig.ignoreCreative && p.field_71075_bZ.field_75098_d);

                float rangeMul = p.func_70093_af() ? StealthConfig.sneakRangeMultiplier : 1f;

                List<Watcher> near = new ArrayList<>();
                Watcher detectedBy = null;

                for (Watcher wt : WATCHERS.values()) {
                    Entity e = wt.entity;
                    if (e.field_70170_p != w) continue;
                    // Un guardia al suelo no ve ni gana alerta.
                    if (e instanceof EntityGuard && ((EntityGuard) e).isKnocked()) {
                        alerts.remove(e.func_145782_y());
                        continue;
                    }
                    // Fuera de la distancia de sincronización no ve ni existe para efectos del HUD.
                    double dsq = e.func_70068_e(p);
                    // Removing the entry here means a watcher that walks away resets to zero
                    // instead of decaying.
                    if (dsq > SYNC_DISTANCE * SYNC_DISTANCE) { alerts.remove(e.func_145782_y()); continue; }

                    near.add(wt);
                    // The entry is created before the sight test so every near watcher appears in
                    // the HUD packet, even at zero.
                    float a = alerts.computeIfAbsent(e.func_145782_y(), k -> 0f);

                    // The extra 3 blocks is a cheap distance cut before the full VisionMath test.
                    boolean seen = !immune
                            && dsq <= (wt.params.range + 3) * (wt.params.range + 3)
                            && VisionMath.canSee(e, wt.params, p, rangeMul);

                    if (seen) {
                        // Cuanto más cerca, más rápido (como el "!" de Metal Gear).
                        float closeness = 1f - (float) Math.min(1, Math.sqrt(dsq) / Math.max(1f, wt.params.range * rangeMul));
                        a += fillPerTick * (1f + closeness);
                        if (e instanceof EntityGuard) ((EntityGuard) e).suspect(p);
                    } else {
                        a -= decayPerTick;
                    }

                    // Only the first watcher to reach full alert in iteration order triggers
                    // detection, so there is at most one detect per player per tick.
                    if (a >= 1f && detectedBy == null) detectedBy = wt;
                    // Entries at or below zero are removed so the map only holds watchers with
                    // some alert, and values are capped at 1.
                    if (a <= 0f) alerts.remove(e.func_145782_y());
                    else alerts.put(e.func_145782_y(), Math.min(1f, a));
                }

                if (detectedBy != null) detect(p, detectedBy);
                if (sendNow) send(p, near, alerts);
            }
        }

        // De paso: ¿hay cuerpos sin nadie cargándolos y guardias con la guardia alta?
        if (ticks % 10 == 5) lookForBodies();
    }

    /**
     * Busca cuerpos tirados que nadie arrastra ni ha escondido o entregado, y manda a investigar
     * al primer guardia despierto que pueda distraerse y los vea, si nadie va ya por ellos.
     */
    private static void lookForBodies() {
        for (WorldServer w : DimensionManager.getWorlds()) {
            List<EntityGuard> bodies = new ArrayList<>();
            List<EntityGuard> awake = new ArrayList<>();
            for (Object o : w.field_72996_f) {
                if (!(o instanceof EntityGuard) || ((EntityGuard) o).field_70128_L) continue;
                EntityGuard g = (EntityGuard) o;
                if (g.isKnocked()) {
                    // Escondido, entregado a una zona o arrastrado ya no cuenta como cuerpo.
                    if (!g.isStashed() && !g.isDelivered() && g.getDraggerId() < 0) bodies.add(g);
                } else {
                    awake.add(g);
                }
            }
            if (bodies.isEmpty()) continue;
            for (EntityGuard body : bodies) {
                // ¿Ya hay alguien yendo por este cuerpo? Entonces no amontonamos: uno basta.
                boolean taken = false;
                // If some awake guard is already investigating this body, no second one is sent.
                for (EntityGuard g : awake) if (g.isGoingTo(body)) { taken = true; break; }
                if (taken) continue;
                for (EntityGuard g : awake) {
                    if (!g.canBeDistracted()) continue;
                    Watcher wt = WATCHERS.get(g.func_145782_y());
                    if (wt == null) continue; // los que no ven no van a ningún lado
                    // A guard needs to be within range + 1 blocks and have a line of sight to a
                    // point 0.3 above the body's position.
                    if (g.func_70068_e(body) > (wt.params.range + 1) * (wt.params.range + 1)) continue;
                    if (!VisionMath.canSeePoint(g, wt.params, body.field_70165_t, body.field_70163_u + 0.3, body.field_70161_v)) continue;
                    g.investigate(body.field_70165_t, body.field_70163_u, body.field_70161_v, body);
                    // Only the first suitable guard investigates each body.
                    break;
                }
            }
        }
    }

    /**
     * Un guardia encontró un cuerpo. Se avisa a los jugadores cercanos y se ejecutan los comandos
     * configurados. {npc} es quien lo encontró; {x},{y},{z} son las coordenadas del cuerpo.
     */
    public static void bodyFound(EntityGuard finder, EntityGuard body) {
        String msg = StealthConfig.bodyFoundMessage;
        if (msg != null && !msg.isEmpty()) {
            for (Object o : finder.field_70170_p.field_73010_i) {
                EntityPlayerMP p = (EntityPlayerMP) o;
                // The message goes only to players within 48 blocks of the finder.
                if (p.func_70068_e(finder) < 48 * 48) p.func_145747_a(new ChatComponentText(msg));
            }
        }

        MinecraftServer server = MinecraftServer.func_71276_C();
        for (String c : StealthConfig.bodyFoundCommands) {
            String cmd = c.trim();
            if (cmd.isEmpty()) continue;
            // A leading slash is stripped because the server command manager takes the bare
            // command.
            if (cmd.startsWith("/")) cmd = cmd.substring(1);
            cmd = cmd.replace("{npc}", finder.func_70005_c_())
                     .replace("{x}", String.valueOf((int) Math.floor(body.field_70165_t)))
                     .replace("{y}", String.valueOf((int) Math.floor(body.field_70163_u)))
                     .replace("{z}", String.valueOf((int) Math.floor(body.field_70161_v)));
            if (!BukkitCommandBridge.dispatch(cmd, null)) {
                server.func_71187_D().func_71556_a(server, cmd);
            }
        }
    }

    public static void forceDetect(EntityPlayerMP p, Entity by) {
        Watcher wt = WATCHERS.get(by.func_145782_y());
        if (wt == null) return;
        Integer cd = COOLDOWN.get(p.func_110124_au());
        if (cd != null && cd > 0) return;
        if (StealthConfig.ignoreCreative && p.field_71075_bZ.field_75098_d) return;
        // detect() reads the player's alert map without a null check, so the map must exist before
        // it is called.
        if (!ALERT.containsKey(p.func_110124_au())) ALERT.put(p.func_110124_au(), new HashMap<>());
        detect(p, wt);
    }

    private static void send(EntityPlayerMP p, List<Watcher> near, Map<Integer, Float> alerts) {
        UUID id = p.func_110124_au();
        boolean had = Boolean.TRUE.equals(HAD_LIST.get(id));
        // An empty packet is sent once after the last watcher leaves, so the client can clear its
        // HUD. After that nothing is sent until watchers are near again.
        if (near.isEmpty() && !had) return;

        MsgWatchers m = new MsgWatchers(near.size());
        for (int i = 0; i < near.size(); i++) {
            Watcher wt = near.get(i);
            m.ids[i] = wt.entity.func_145782_y();
            m.range[i] = wt.params.range;
            m.fov[i] = wt.params.fov;
            Float a = alerts.get(m.ids[i]);
            m.alert[i] = a == null ? 0f : a;
        }
        PacketHandler.INSTANCE.sendTo(m, p);
        HAD_LIST.put(id, !near.isEmpty());
    }

    private static void detect(EntityPlayerMP p, Watcher by) {
        UUID id = p.func_110124_au();
        LockManager.interrupt(p);
        // Cooldown is at least 1 tick; for example, 3 seconds gives 60 ticks.
        COOLDOWN.put(id, Math.max(1, (int) (StealthConfig.cooldownSeconds * 20)));

        Map<Integer, Float> alerts = ALERT.get(id);
        // All other gauges are reset, and only the detecting watcher is left at full alert.
        alerts.clear();
        alerts.put(by.entity.func_145782_y(), 1f);

        PacketHandler.INSTANCE.sendTo(new MsgDetected(StealthConfig.detectMessage, StealthConfig.detectSound), p);

        // Los comandos propios del vigilante van separados por ";;"; si no tiene, se usan los de la config.
        List<String> cmds = new ArrayList<>();
        if (by.params.command != null && !by.params.command.trim().isEmpty()) {
            for (String c : by.params.command.split(";;")) cmds.add(c);
        } else {
            for (String c : StealthConfig.detectCommands) cmds.add(c);
        }

        MinecraftServer server = MinecraftServer.func_71276_C();
        String npc = by.entity.func_70005_c_();
        for (String c : cmds) {
            String cmd = c.trim();
            if (cmd.isEmpty()) continue;
            if (cmd.startsWith("/")) cmd = cmd.substring(1);
            cmd = cmd.replace("{player}", p.func_70005_c_())
                     .replace("{x}", String.valueOf((int) Math.floor(p.field_70165_t)))
                     .replace("{y}", String.valueOf((int) Math.floor(p.field_70163_u)))
                     .replace("{z}", String.valueOf((int) Math.floor(p.field_70161_v)))
                     .replace("{npc}", npc);
            // Si el puente a Bukkit no lo despacha, lo ejecuta el servidor.
            if (!BukkitCommandBridge.dispatch(cmd, null)) {
                server.func_71187_D().func_71556_a(server, cmd);
            }
        }
    }
}
