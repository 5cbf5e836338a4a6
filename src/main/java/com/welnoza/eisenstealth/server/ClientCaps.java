/*
 * Keeps each player's reported capability level in a static map keyed by UUID, clamped when set,
 * and answers level and supports queries. A player with no entry falls back to
 * StealthConfig.legacyClientLevel.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.network.Protocol;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Nível de capacidade reportado por cada jogador. Sem nível registrado, o
 * jogador é tratado como legacy (nível configurável).
 */
public final class ClientCaps {

    private static final Map<UUID, Integer> LEVEL = new HashMap<UUID, Integer>();

    private ClientCaps() {}

    public static void reset() { LEVEL.clear(); }

    public static void set(EntityPlayerMP p, int level) {
        // Clamps into 0..Protocol.CURRENT; if CURRENT were 3, a report of 7 would store 3 and a
        // report of -2 would store 0.
        LEVEL.put(p.func_110124_au(), Math.max(0, Math.min(level, Protocol.CURRENT)));
    }

    public static void forget(UUID id) { LEVEL.remove(id); }

    public static int level(EntityPlayerMP p) {
        Integer l = LEVEL.get(p.func_110124_au());
        // The legacy fallback is not clamped and is returned exactly as configured.
        return l != null ? l.intValue() : StealthConfig.legacyClientLevel;
    }

    public static boolean supports(EntityPlayerMP p, int needed) {
        return level(p) >= needed;
    }
}
