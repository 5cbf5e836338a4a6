package com.welnoza.eisenstealth.server;

import com.welnoza.eisenstealth.network.MsgHidden;
import com.welnoza.eisenstealth.network.PacketHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;

/**
 * Esconderijo: o jogador se enfia num bloco de esconderijo e fica escondido dos
 * guardas. Toda a lógica é server-authoritative; o cliente só recebe o conjunto de
 * jogadores escondidos e o próprio estado (MsgHidden) para renderizar.
 */
public final class HideManager {

    /**
     * State is kept for each hidden player. The lock position is where the player is held, and the
     * back position and rotation are where they return to.
     */
    public static class State {
        public int dim;
        public int bx, by, bz;
        public double lockX, lockY, lockZ; // posição travada (centro do bloco, olhos no centro)
        public double backX, backY, backZ; // saída
        public float backYaw, backPitch;
        public boolean hadAllowFlying;
    }

    private static final Map<UUID, State> HIDDEN = new HashMap<UUID, State>();

    private HideManager() {}

    public static boolean isHidden(EntityPlayerMP p) {
        return HIDDEN.containsKey(p.func_110124_au());
    }

    public static State get(EntityPlayerMP p) {
        return HIDDEN.get(p.func_110124_au());
    }

    public static void reset() {
        HIDDEN.clear();
    }

    /**
     * This is a linear scan over the hidden players. A block holds at most one hider.
     */
    public static boolean occupied(int dim, int x, int y, int z) {
        for (State s : HIDDEN.values()) {
            if (s.dim == dim && s.bx == x && s.by == y && s.bz == z) return true;
        }
        return false;
    }

    /** Esconde o jogador no bloco (x,y,z). Assume que o bloco é um esconderijo válido. */
    public static void hide(EntityPlayerMP p, int x, int y, int z) {
        if (isHidden(p)) return;
        // The drag is dropped before the occupancy check, so an attempt to hide in a taken spot
        // still releases the dragged guard.
        DragManager.drop(p); // larga o guarda arrastado
        int dim = p.field_71093_bK;
        if (occupied(dim, x, y, z)) {
            p.func_145747_a(new ChatComponentText("\u00a77J\u00e1 tem algu\u00e9m escondido a\u00ed."));
            return;
        }
        State s = new State();
        s.dim = dim;
        s.bx = x; s.by = y; s.bz = z;
        s.backX = p.field_70165_t; s.backY = p.field_70163_u; s.backZ = p.field_70161_v;
        s.backYaw = p.field_70177_z; s.backPitch = p.field_70125_A;
        // The player's original flying permission is saved so that unhide and drop can restore it.
        s.hadAllowFlying = p.field_71075_bZ.field_75101_c;
        s.lockX = x + 0.5D;
        // For example, a block at y=64 with an eye height of 1.62 gives a feet position of 62.88,
        // which puts the eyes at 64.5.
        s.lockY = y + 0.5D - p.getDefaultEyeHeight(); // olhos no centro do bloco
        s.lockZ = z + 0.5D;
        HIDDEN.put(p.func_110124_au(), s);

        // The no-clip flag lets the player sit inside a solid block without being pushed out.
        p.field_70145_X = true;
        p.field_71075_bZ.field_75101_c = true; // evita o kick por flutuar
        // desmonta, se montado, e trava a posição
        p.func_70078_a(null);
        p.func_70634_a(s.lockX, s.lockY, s.lockZ);
        p.field_70179_y = p.field_70181_x = p.field_70159_w = 0;
        p.field_70170_p.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "step.cloth", 0.8f, 0.8f);
        // Every player in the world gets the new hidden set, so other clients can update how they
        // render this player.
        syncAll(p.field_70170_p);
    }

    /** Sai do esconderijo e volta o jogador à posição anterior. */
    public static void unhide(EntityPlayerMP p) {
        State s = HIDDEN.remove(p.func_110124_au());
        if (s == null) return;
        p.field_70145_X = false;
        // Flying stays allowed if the player had it before or is in creative mode.
        p.field_71075_bZ.field_75101_c = s.hadAllowFlying || p.field_71075_bZ.field_75098_d;
        // The player is teleported back only in the original dimension. Back coordinates from
        // another dimension would mean nothing.
        if (p.field_71093_bK == s.dim) {
            // The move goes through the network handler so that the client is told its new
            // position.
            p.field_71135_a.func_147364_a(s.backX, s.backY, s.backZ,
                    s.backYaw, s.backPitch);
            p.field_70170_p.func_72908_a(s.bx + 0.5D, s.by + 0.5D, s.bz + 0.5D, "step.cloth", 0.8f, 1.1f);
        }
        // Fall distance is reset so the return teleport does not cause fall damage.
        p.field_70143_R = 0;
        syncAll(p.field_70170_p);
    }

    /** Desfaz o esconderijo sem mover o jogador. */
    public static void drop(EntityPlayerMP p) {
        State s = HIDDEN.remove(p.func_110124_au());
        if (s == null) return;
        p.field_70145_X = false;
        p.field_71075_bZ.field_75101_c = s.hadAllowFlying || p.field_71075_bZ.field_75098_d;
        syncAll(p.field_70170_p);
    }

    /** Tira o jogador do esconderijo ao sair do servidor. */
    public static void logout(EntityPlayerMP p) {
        State s = get(p);
        if (s == null) return;
        // a posição salva vira a de fora, para não logar dentro da parede
        if (p.field_71093_bK == s.dim) p.func_70107_b(s.backX, s.backY, s.backZ);
        drop(p);
    }

    /** Chamar a cada tick do servidor para cada jogador. Mantém o esconderijo íntegro. */
    public static void tick(EntityPlayerMP p) {
        State s = get(p);
        if (s == null) return;
        // A dimension change or death ends the hide without moving the player.
        if (p.field_71093_bK != s.dim || p.field_70128_L) { drop(p); return; }
        World w = p.field_70170_p;
        // If the hiding block has become air, the player is sent back to the saved exit position.
        if (w.func_147437_c(s.bx, s.by, s.bz)) {            // esconderijo destruído
            unhide(p);
            return;
        }
        // No-clip, zero motion and zero fall distance are set again every tick, in case other code
        // reset them.
        p.field_70145_X = true;
        p.field_70179_y = p.field_70181_x = p.field_70159_w = 0;
        p.field_70143_R = 0;
        double dx = p.field_70165_t - s.lockX, dy = p.field_70163_u - s.lockY, dz = p.field_70161_v - s.lockZ;
        // 0.04 is 0.2 squared. Any drift over 0.2 blocks is snapped back, while smaller jitter is
        // not corrected.
        if (dx * dx + dy * dy + dz * dz > 0.04D) { // 0.2 bloco: volta com snap
            p.field_71135_a.func_147364_a(s.lockX, s.lockY, s.lockZ,
                    p.field_70177_z, p.field_70125_A);
        }
    }

    /** Recalcula o conjunto de escondidos e manda a todos os jogadores do mundo. */
    public static void syncAll(World w) {
        if (w == null) return;
        List<Integer> ids = new ArrayList<Integer>();
        for (Object o : w.field_73010_i) {
            // The cast assumes this runs on the server, where the world's player list holds
            // EntityPlayerMP.
            if (isHidden((EntityPlayerMP) o)) ids.add(((EntityPlayerMP) o).func_145782_y());
        }
        int[] arr = new int[ids.size()];
        for (int i = 0; i < arr.length; i++) arr[i] = ids.get(i).intValue();
        for (Object o : w.field_73010_i) {
            sync((EntityPlayerMP) o, arr);
        }
    }

    public static void sync(EntityPlayerMP to, int[] hiddenIds) {
        MsgHidden m = new MsgHidden();
        m.hiddenIds = hiddenIds;
        State s = get(to);
        // Only the receiving hidden player gets its own lock position, so its client can hold the
        // camera there.
        if (s != null) { m.self = true; m.x = s.lockX; m.y = s.lockY; m.z = s.lockZ; }
        PacketHandler.INSTANCE.sendTo(m, to);
    }
}
