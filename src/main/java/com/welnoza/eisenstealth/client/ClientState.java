/*
 * Holds all client-side state in static fields. Network handlers only call enqueue;
 * ClientState.process, run from the client tick, drains the queue in arrival order, replaces the
 * spot, lock, zone, hidden and watcher data from each message and hands panel and lockpick
 * messages to their GUIs. It then advances each watcher's smoothed alert. ClientEvents reads these
 * fields for rendering and input, and clear() empties most of them when the world changes.
 */
package com.welnoza.eisenstealth.client;

import com.welnoza.eisenstealth.client.gui.GuiGuardPanel;
import com.welnoza.eisenstealth.client.gui.GuiLockpick;
import com.welnoza.eisenstealth.network.MsgDetected;
import com.welnoza.eisenstealth.network.MsgHidden;
import com.welnoza.eisenstealth.network.MsgLockpick;
import com.welnoza.eisenstealth.network.MsgLocks;
import com.welnoza.eisenstealth.network.MsgPanel;
import com.welnoza.eisenstealth.network.MsgSpots;
import com.welnoza.eisenstealth.network.MsgWatchers;
import com.welnoza.eisenstealth.network.MsgZones;
import com.welnoza.eisenstealth.server.HidingSpots;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.registry.GameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Estado do cliente. Os pacotes são enfileirados pelo thread de rede e aplicados
 * num tick do cliente (evita acesso concorrente à GUI/render).
 */
public final class ClientState {

    /**
     * One watcher's data from the server; the object is kept across updates, so shown and
     * bangUntil carry over.
     */
    public static class WatcherInfo {
        public int id;
        public float range, fov, alert;
        public float shown;       // alerta suavizado para a animação
        public long bangUntil;    // alerta máximo exibido até este instante (ms)
    }

    /**
     * The concurrent queue is the only part built for access from two threads; the other
     * collections are plain and meant for the client thread.
     */
    private static final ConcurrentLinkedQueue<IMessage> QUEUE = new ConcurrentLinkedQueue<>();

    /**
     * Insertion order is kept, so watchers that stay listed keep their place across updates.
     */
    public static final Map<Integer, WatcherInfo> watchers = new LinkedHashMap<>();
    public static final Set<Integer> hiddenIds = new HashSet<>();
    public static boolean selfHidden;
    /**
     * Position the hidden local player is pinned to, refreshed by every hidden-state message.
     */
    public static double lockX, lockY, lockZ;

    public static final Set<Long> spots = new HashSet<>();
    public static final Set<String> autoBlocks = new HashSet<>();
    /** posição packed -> {dificuldade, aberta (0/1)} */
    public static final Map<Long, int[]> locks = new HashMap<>();
    /** zonas recebidas do servidor */
    public static final List<double[]> zones = new ArrayList<>();

    public static long detectedAt;
    public static String detectedText = "";
    public static NBTTagCompound panel; // dados do painel

    private ClientState() {}

    public static void enqueue(IMessage m) {
        QUEUE.add(m);
    }

    public static void clear() {
        watchers.clear();
        hiddenIds.clear();
        selfHidden = false;
        spots.clear();
        autoBlocks.clear();
        locks.clear();
        zones.clear();
        detectedAt = 0;
        panel = null;
    }

    public static boolean isSpot(World w, int x, int y, int z) {
        // Explicitly listed positions are checked first; otherwise the block's registry name is
        // compared with the auto block names.
        if (spots.contains(HidingSpots.pack(x, y, z))) return true;
        // With no auto blocks the world lookup is skipped.
        if (autoBlocks.isEmpty()) return false;
        Block b = w.func_147439_a(x, y, z);
        String name = GameData.getBlockRegistry().func_148750_c(b);
        return name != null && autoBlocks.contains(name);
    }

    /** Chamado a cada tick do cliente. */
    public static void process() {
        IMessage m;
        while ((m = QUEUE.poll()) != null) {
            if (m instanceof MsgWatchers) apply((MsgWatchers) m);
            else if (m instanceof MsgHidden) apply((MsgHidden) m);
            else if (m instanceof MsgSpots) apply((MsgSpots) m);
            else if (m instanceof MsgDetected) apply((MsgDetected) m);
            else if (m instanceof MsgPanel) GuiGuardPanel.handle((MsgPanel) m);
            else if (m instanceof MsgLockpick) GuiLockpick.handle((MsgLockpick) m);
            else if (m instanceof MsgZones) {
                // Zones and locks are replaced as a whole on each message, not merged.
                zones.clear();
                for (double[] z : ((MsgZones) m).zones) zones.add(z);
            } else if (m instanceof MsgLocks) {
                MsgLocks l = (MsgLocks) m;
                locks.clear();
                for (int i = 0; i < l.pos.length; i++) {
                    // The message arrays are parallel by index; the open flag is stored as 1 or 0.
                    locks.put(l.pos[i], new int[]{l.difficulty[i], l.open[i] ? 1 : 0});
                }
            }
        }
        long now = System.currentTimeMillis();
        for (WatcherInfo w : watchers.values()) {
            // shown moves 35% of the remaining gap each tick; with alert 1 and shown 0 it goes
            // 0.35, 0.5775, about 0.725.
            w.shown += (w.alert - w.shown) * 0.35f;
            // Each tick the alert stays at or above 0.97 pushes the deadline 1.5 s past now, so it
            // ends 1.5 s after the alert drops.
            if (w.alert >= 0.97f) w.bangUntil = Math.max(w.bangUntil, now + 1500);
        }
    }

    private static void apply(MsgWatchers m) {
        Map<Integer, WatcherInfo> fresh = new HashMap<>();
        for (int i = 0; i < m.ids.length; i++) {
            // An existing object is reused for a known id, so its smoothed value keeps animating;
            // a new id starts at shown 0.
            WatcherInfo w = watchers.get(m.ids[i]);
            if (w == null) {
                w = new WatcherInfo();
                w.id = m.ids[i];
            }
            w.range = m.range[i];
            w.fov = m.fov[i];
            w.alert = m.alert[i];
            fresh.put(w.id, w);
        }
        // Ids missing from this message are removed. Example: known {1, 2}, message {2, 3} leaves
        // 2, updated, and adds 3.
        Iterator<Integer> it = watchers.keySet().iterator();
        while (it.hasNext()) {
            if (!fresh.containsKey(it.next())) it.remove();
        }
        watchers.putAll(fresh);
    }

    private static void apply(MsgHidden m) {
        hiddenIds.clear();
        for (int id : m.hiddenIds) hiddenIds.add(id);
        boolean was = selfHidden;
        selfHidden = m.self;
        lockX = m.x;
        lockY = m.y;
        lockZ = m.z;
        // Only a change triggers the callback, so repeated messages do not re-arm the
        // sneak-release wait.
        if (selfHidden != was) ClientEvents.onHiddenChanged(selfHidden);
    }

    private static void apply(MsgSpots m) {
        spots.clear();
        for (long l : m.spots) spots.add(l);
        autoBlocks.clear();
        for (String s : m.autoBlocks) autoBlocks.add(s);
    }

    private static void apply(MsgDetected m) {
        // This timestamp starts the red flash and the large text drawn by ClientEvents.
        detectedAt = System.currentTimeMillis();
        detectedText = m.text;
        // A null or empty sound name plays nothing; otherwise the named resource is played through
        // the client's sound handler with 1.0f.
        if (m.sound != null && !m.sound.isEmpty()) {
            Minecraft.func_71410_x().func_147118_V()
                    .func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation(m.sound), 1.0f));
        }
    }
}
