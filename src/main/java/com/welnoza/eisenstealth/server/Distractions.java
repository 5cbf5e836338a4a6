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
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Sistema de distração: um projétil configurado que aterrissa faz ruído conforme a
 * config (raio, um ou todos os guardas, cooldown por jogador). O ruído só conta se
 * há um guarda no raio, então arremessar onde não há guarda não gera cooldown.
 * Durante o cooldown o arremesso não é rastreado e o jogador recebe a mensagem.
 */
public final class Distractions {

    /**
     * This holds a tracked projectile and its thrower. lx/ly/lz store the position from the
     * previous tick, `still` counts consecutive ticks without movement, and `age` counts ticks
     * since tracking began.
     */
    private static final class Tracked {
        final Entity e;
        final UUID thrower;
        double lx, ly, lz;
        int still;
        int age;

        Tracked(Entity e, UUID thrower) {
            this.e = e;
            this.thrower = thrower;
            this.lx = e.field_70165_t; this.ly = e.field_70163_u; this.lz = e.field_70161_v;
        }
    }

    private static final List<Tracked> TRACKED = new ArrayList<Tracked>();
    /**
     * This maps a player to the wall-clock time in milliseconds at which their cooldown ends.
     */
    private static final Map<UUID, Long> COOLDOWN = new HashMap<UUID, Long>();

    private Distractions() {}

    public static void reset() { TRACKED.clear(); COOLDOWN.clear(); }

    /** Entidade entrou no mundo: rastreia o projétil de distração; em cooldown só avisa o jogador. */
    public static void onSpawn(Entity e) {
        if (!StealthConfig.distractionEnabled) return;
        String name = EntityList.func_75621_b(e);
        // The entity is matched by its registry name against the configured projectile list.
        // Unregistered entities, which have a null name, are ignored.
        if (name == null || !StealthConfig.distractionProjectiles.contains(name)) return;

        Entity thrower;
        if (e instanceof EntityThrowable) thrower = ((EntityThrowable) e).func_85052_h();
        else if (e instanceof EntityArrow) thrower = ((EntityArrow) e).field_70250_c;
        // outros projéteis: atribui pelo jogador mais próximo do spawn
        else thrower = e.field_70170_p.func_72890_a(e, 3.0D);
        if (!(thrower instanceof EntityPlayer)) return;
        EntityPlayer p = (EntityPlayer) thrower;
        Long until = COOLDOWN.get(p.func_110124_au());
        long now = System.currentTimeMillis();
        if (until != null && until > now) {
            // The remaining time is rounded up to whole seconds. For example, 1500 ms shows as 2s
            // and 1 ms shows as 1s.
            long left = (until - now + 999) / 1000;
            p.func_145747_a(new ChatComponentText(
                    "\u00a78Os guardas ainda est\u00e3o atentos: distra\u00e7\u00e3o dispon\u00edvel em "
                            + left + "s."));
            return; // não rastreado
        }
        TRACKED.add(new Tracked(e, p.func_110124_au()));
    }

    /** Chamar a cada tick do servidor. */
    public static void tick() {
        Iterator<Tracked> it = TRACKED.iterator();
        while (it.hasNext()) {
            Tracked t = it.next();
            Entity e = t.e;
            // 400 ticks at 20 ticks per second is 20 seconds. A projectile that expires this way
            // makes no noise.
            if (++t.age > 400) { it.remove(); continue; } // deixa de rastrear após 20s
            if (e.field_70128_L) {
                it.remove();
                // A dead entity has already vanished, for example by breaking on impact. The noise
                // is played at the last position recorded, because the current fields may no
                // longer be meaningful.
                if (noise(e.field_70170_p, t.lx, t.ly, t.lz)) startCooldown(t.thrower);
                continue;
            }
            double dx = e.field_70165_t - t.lx, dy = e.field_70163_u - t.ly, dz = e.field_70161_v - t.lz;
            // The squared threshold 4.0E-4 means moving less than 0.02 blocks since the previous
            // tick. Two such ticks in a row count as stopped.
            if (dx * dx + dy * dy + dz * dz < 4.0E-4D) {
                if (++t.still >= 2) {
                    // parou: toca o ruído no ponto de parada (se houver guarda em alcance)
                    it.remove();
                    if (noise(e.field_70170_p, e.field_70165_t, e.field_70163_u, e.field_70161_v)) startCooldown(t.thrower);
                    continue;
                }
            } else {
                t.still = 0;
            }
            // The stored position is updated every tick, so movement is measured per tick and not
            // from the launch point.
            t.lx = e.field_70165_t; t.ly = e.field_70163_u; t.lz = e.field_70161_v;
        }
    }

    private static void startCooldown(UUID player) {
        // A cooldown of zero or less disables cooldowns entirely.
        if (StealthConfig.distractionCooldownSeconds <= 0f) return;
        COOLDOWN.put(player, Long.valueOf(System.currentTimeMillis()
                + (long) (StealthConfig.distractionCooldownSeconds * 1000)));
    }

    /** Toca o ruído: nada se não houver nenhum guarda no alcance. */
    public static boolean noise(World w, double x, double y, double z) {
        boolean any = false;
        double r = StealthConfig.distractionRadius;
        EntityGuard nearest = null;
        // Squared distances are compared throughout to avoid square roots. The threshold starts at
        // the radius, so only guards within range can become the nearest.
        double best = r * r;
        for (Entity e : w.field_72996_f) {
            if (!(e instanceof EntityGuard)) continue;
            EntityGuard g = (EntityGuard) e;
            if (!g.canBeDistracted()) continue;
            double d = g.func_70092_e(x, y, z);
            if (d > r * r) continue;
            // With distractAll set, every guard in range investigates. Otherwise only the single
            // closest guard does.
            if (StealthConfig.distractAll) {
                g.investigate(x, y, z, null);
                any = true;
            } else if (d < best) {
                best = d;
                nearest = g;
            }
        }
        if (nearest != null) {
            nearest.investigate(x, y, z, null);
            any = true;
        }
        return any;
    }
}
