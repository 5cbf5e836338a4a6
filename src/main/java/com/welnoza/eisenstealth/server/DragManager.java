/*
 * Tracks which knocked guard each player drags by mapping the player's UUID to the guard's entity
 * id, and marks the guard with the player's entity id so that both links agree. start slows the
 * player, drop undoes both links, and tick, run each server tick, ends drags that stopped being
 * valid. tick also hands undelivered guards lying inside a zone to ZoneManager.check.
 */
package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Arraste de guarda nocauteado: o jogador carrega o corpo com velocidade reduzida.
 * Ao levar um corpo ainda não entregue para dentro de uma zona, o ZoneManager verifica
 * a entrega. Se o arraste deixa de valer (jogador saiu ou morreu, corpo sumiu ou não
 * está mais nocauteado), a lentidão é removida e o corpo é liberado.
 */
public final class DragManager {

    /**
     * A fixed UUID lets the same slowness modifier be found, removed later, and never added twice.
     */
    private static final UUID SLOW_ID = UUID.fromString("6c2f3a9e-5b1d-4d8e-9a77-3e1f0b2c4d5e");
    /**
     * Maps player UUID to the dragged guard's entity id, which is resolved in the player's current
     * world.
     */
    private static final Map<UUID, Integer> DRAG = new HashMap<UUID, Integer>();

    private DragManager() {}

    public static void reset() { DRAG.clear(); }

    public static boolean isDragging(EntityPlayerMP p) {
        return DRAG.containsKey(p.func_110124_au());
    }

    public static EntityGuard dragged(EntityPlayerMP p) {
        Integer id = DRAG.get(p.func_110124_au());
        if (id == null) return null;
        // Returns null if the id no longer resolves to a guard.
        Entity e = p.field_70170_p.func_73045_a(id.intValue());
        return (e instanceof EntityGuard) ? (EntityGuard) e : null;
    }

    public static void start(EntityPlayerMP p, EntityGuard g) {
        // Ends any earlier drag first, so a player never holds two guards.
        drop(p);
        g.setDraggerId(p.func_145782_y());
        DRAG.put(p.func_110124_au(), Integer.valueOf(g.func_145782_y()));
        IAttributeInstance speed = p.func_110148_a(SharedMonsterAttributes.field_111263_d);
        // Adding a modifier whose UUID is already applied would throw, hence the check. Operation
        // 2 multiplies the final speed by 1 + amount, so a dragSlowness of 0.4 leaves 0.6 of
        // normal speed.
        if (speed.func_111127_a(SLOW_ID) == null && StealthConfig.dragSlowness > 0f) {
            speed.func_111121_a(new AttributeModifier(SLOW_ID, "EisenStealth drag",
                    -StealthConfig.dragSlowness, 2));
        }
    }

    /** O "solto": remove a lentidão e libera o corpo. */
    public static void drop(EntityPlayerMP p) {
        Integer id = DRAG.remove(p.func_110124_au());
        IAttributeInstance speed = p.func_110148_a(SharedMonsterAttributes.field_111263_d);
        // The slowness is cleared even when no drag was recorded, so a leftover modifier never
        // sticks.
        AttributeModifier m = speed.func_111127_a(SLOW_ID);
        if (m != null) speed.func_111124_b(m);
        if (id == null) return;
        Entity e = p.field_70170_p.func_73045_a(id.intValue());
        // Clears the guard's dragger only if it still points at this player, which leaves another
        // player's newer drag intact.
        if (e instanceof EntityGuard && ((EntityGuard) e).getDraggerId() == p.func_145782_y()) {
            ((EntityGuard) e).setDraggerId(-1);
        }
    }

    /** Chamar a cada tick do servidor. */
    public static void tick() {
        if (DRAG.isEmpty()) return;
        List<EntityPlayerMP> arrived = null;
        for (Iterator<Map.Entry<UUID, Integer>> it = DRAG.entrySet().iterator(); it.hasNext();) {
            Map.Entry<UUID, Integer> entry = it.next();
            // A player missing from the server list has left, and the entry is simply dropped.
            EntityPlayerMP p = findPlayer(entry.getKey());
            if (p == null) { it.remove(); continue; }
            Entity e = p.field_70170_p.func_73045_a(entry.getValue().intValue());
            // The drag stays valid only while the guard is alive, knocked, still linked to this
            // player, and the player is alive.
            boolean ok = e instanceof EntityGuard && !e.field_70128_L
                    && ((EntityGuard) e).isKnocked()
                    && ((EntityGuard) e).getDraggerId() == p.func_145782_y()
                    && !p.field_70128_L;
            if (!ok) {
                // remove pelo iterador (drop() mexeria no mapa durante a iteração)
                it.remove();
                IAttributeInstance speed = p.func_110148_a(SharedMonsterAttributes.field_111263_d);
                AttributeModifier m = speed.func_111127_a(SLOW_ID);
                if (m != null) speed.func_111124_b(m);
                if (e instanceof EntityGuard && ((EntityGuard) e).getDraggerId() == p.func_145782_y()) {
                    ((EntityGuard) e).setDraggerId(-1);
                }
                continue;
            }
            // Zone checks are deferred until after the loop, so nothing runs while the map's
            // iterator is open.
            if (!((EntityGuard) e).isDelivered() && ZoneData.get(e.field_70170_p)
                    .at(e.field_70165_t, e.field_70163_u, e.field_70161_v) != null) {
                if (arrived == null) arrived = new ArrayList<EntityPlayerMP>();
                arrived.add(p);
            }
        }
        if (arrived != null) {
            for (EntityPlayerMP p : arrived) {
                // The guard is resolved again here, so a guard that can no longer be found gets no
                // check.
                EntityGuard g = dragged(p);
                if (g != null) ZoneManager.check(p, g);
            }
        }
    }

    /**
     * Linear scan of the online player list.
     */
    private static EntityPlayerMP findPlayer(UUID id) {
        for (EntityPlayerMP p : MinecraftServer.func_71276_C().func_71203_ab()
                .field_72404_b) {
            if (p.func_110124_au().equals(id)) return p;
        }
        return null;
    }
}
