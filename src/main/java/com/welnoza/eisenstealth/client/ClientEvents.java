/*
 * Drives the client side from Forge and FML events. At the start of each client tick it clears
 * ClientState on a world change, drains the queued server messages through ClientState.process and
 * sends the delayed hello. At the end of the tick it turns sneak or jump into a leave request
 * while the player is hidden. Player ticks pin the hidden player in place, and render events hide
 * players, the block overlay and the hand. HUD events draw the peek vignette, the alert glow, the
 * contextual prompts and the detection flash, all from ClientState, using the small gradient-quad
 * helpers at the bottom.
 */
package com.welnoza.eisenstealth.client;

import com.welnoza.eisenstealth.EisenStealthMod;
import com.welnoza.eisenstealth.client.render.ConeRenderer;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.HelloChannel;
import com.welnoza.eisenstealth.network.MsgHello;
import com.welnoza.eisenstealth.network.MsgLeave;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.network.Protocol;
import com.welnoza.eisenstealth.server.LockData;
import com.welnoza.eisenstealth.vision.VisionMath;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/** Eventos do cliente: renderização dos cones, efeitos esconderijo/arrombar e atalho de sair. */
public class ClientEvents {

    /**
     * World reference from the previous START tick; a different value, null included, means a new
     * world, so the state is cleared.
     */
    private World lastWorld;
    /**
     * Player object the hello countdown was started for; a different object starts a new
     * countdown.
     */
    private EntityClientPlayerMP helloFor;
    /**
     * START ticks left before the hello is sent; it stays at 0 after sending, so each player
     * object gets one hello.
     */
    private int helloDelay;

    /** Após esconder-se, espera soltar o sneak para não sair na hora. */
    private static boolean waitSneakRelease;
    /**
     * END ticks left before another leave request may be sent; it only counts down while the
     * player is hidden.
     */
    private int leaveCooldown;

    /**
     * Called by ClientState when the self-hidden flag flips and here on a world change. It sets
     * field_70145_X on the local player to the new state and arms the sneak-release wait, so a
     * sneak key still held while hiding does not send an immediate leave.
     */
    static void onHiddenChanged(boolean hidden) {
        EntityClientPlayerMP p = Minecraft.func_71410_x().field_71439_g;
        if (p != null) p.field_70145_X = hidden;
        waitSneakRelease = hidden;
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent e) {
        Minecraft mc = Minecraft.func_71410_x();
        if (e.phase == TickEvent.Phase.START) {
            // A changed world reference means old watchers, spots, locks and the hidden state
            // belong to the previous world and are dropped.
            if (mc.field_71441_e != lastWorld) {
                lastWorld = mc.field_71441_e;
                // Read before clear(), since clear() resets selfHidden and the undo call below
                // would otherwise be skipped.
                boolean wasHidden = ClientState.selfHidden;
                ClientState.clear();
                if (wasHidden) onHiddenChanged(false);
            }
            // Queued messages are applied here on the client thread, before the handshake and
            // before any rendering of this tick reads the state.
            ClientState.process();

            // handshake: envia o hello 20 ticks depois que o jogador aparece
            EntityClientPlayerMP hp = mc.field_71439_g;
            if (hp == null) {
                helloFor = null;
            } else if (hp != helloFor) {
                helloFor = hp;
                helloDelay = 20;
            } else if (helloDelay > 0 && --helloDelay == 0) {
                HelloChannel.INSTANCE.sendToServer(new MsgHello(Protocol.CURRENT));
            }
            return;
        }

        // END tick: atalho para sair do esconderijo ao pressionar sneak/jump
        EntityClientPlayerMP p = mc.field_71439_g;
        // The leave shortcut only applies while hidden; the cooldown is frozen otherwise.
        if (p == null || !ClientState.selfHidden) return;
        if (leaveCooldown > 0) leaveCooldown--;

        boolean sneak = mc.field_71474_y.field_74311_E.func_151470_d();
        boolean jump = mc.field_71474_y.field_74314_A.func_151470_d();
        // Both keys are ignored until sneak has been released once after hiding; jump does not
        // skip this wait.
        if (waitSneakRelease) {
            if (!sneak) waitSneakRelease = false;
            return;
        }
        // No request is sent while mc.field_71462_r is set, so keys pressed with a screen open do
        // nothing.
        if ((sneak || jump) && leaveCooldown == 0 && mc.field_71462_r == null) {
            PacketHandler.INSTANCE.sendToServer(new MsgLeave());
            // Ten END ticks between requests, so holding the key does not send a leave message
            // every tick.
            leaveCooldown = 10;
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent e) {
        Minecraft mc = Minecraft.func_71410_x();
        // Only the local player is pinned, and only while the server reports it hidden.
        if (e.player != mc.field_71439_g || !ClientState.selfHidden) return;
        EntityClientPlayerMP p = mc.field_71439_g;
        p.field_70145_X = true;
        p.field_70159_w = p.field_70181_x = p.field_70179_y = 0;
        // The player is put back at the lock position each call, with field_70129_M added to the Y
        // coordinate; the three velocity fields were zeroed just before.
        p.func_70107_b(ClientState.lockX, ClientState.lockY + p.field_70129_M, ClientState.lockZ);
        // Copying the current coordinates into the two previous-coordinate pairs leaves no motion
        // between ticks to interpolate, so the view does not drift.
        p.field_70169_q = p.field_70142_S = p.field_70165_t;
        p.field_70167_r = p.field_70137_T = p.field_70163_u;
        p.field_70166_s = p.field_70136_U = p.field_70161_v;
        p.field_70143_R = 0;
        p.func_70095_a(false);
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent e) {
        // The cones are drawn after the world, using the partial tick for interpolation.
        ConeRenderer.render(e.partialTicks);
    }

    /** Jogadores escondidos não são renderizados. */
    @SubscribeEvent
    public void onRenderPlayer(RenderPlayerEvent.Pre e) {
        if (ClientState.hiddenIds.contains(e.entityPlayer.func_145782_y())) e.setCanceled(true);
    }

    /** Escondido dentro de um bloco: sem a textura do bloco cobrindo a tela. */
    @SubscribeEvent
    public void onBlockOverlay(RenderBlockOverlayEvent e) {
        if (ClientState.selfHidden && e.overlayType == RenderBlockOverlayEvent.OverlayType.BLOCK) {
            e.setCanceled(true);
        }
    }

    /** Não renderiza a mão/itens em primeira pessoa enquanto escondido. */
    @SubscribeEvent
    public void onRenderHand(RenderHandEvent e) {
        if (ClientState.selfHidden) e.setCanceled(true);
    }

    // ----------------------------------------------------------------------- HUD

    @SubscribeEvent
    public void onOverlayPre(RenderGameOverlayEvent.Pre e) {
        // Everything here is drawn once per frame, on the HELMET element only.
        if (e.type != RenderGameOverlayEvent.ElementType.HELMET) return;
        int w = e.resolution.func_78326_a(), h = e.resolution.func_78328_b();
        if (ClientState.selfHidden) drawPeekVignette(w, h);

        // The strongest smoothed alert among all watchers drives the glow; below 0.02 it is
        // skipped so a nearly finished fade-out draws nothing.
        float maxAlert = 0;
        for (ClientState.WatcherInfo info : ClientState.watchers.values()) {
            maxAlert = Math.max(maxAlert, info.shown);
        }
        if (maxAlert > 0.02f) drawEdgeGlow(w, h, maxAlert);
    }

    @SubscribeEvent
    public void onOverlayPost(RenderGameOverlayEvent.Post e) {
        if (e.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fr = mc.field_71466_p;
        int w = e.resolution.func_78326_a(), h = e.resolution.func_78328_b();

        // The prompts form one chain: the hidden hint, else a hiding-spot hint, else a lock hint
        // for the targeted block.
        if (ClientState.selfHidden) {
            String s = "\u00a7e[Shift] \u00a7fsair do esconderijo";
            fr.func_78261_a(s, (w - fr.func_78256_a(s)) / 2, h - 62, 0xFFFFFF);
        } else if (mc.field_71462_r == null && mc.field_71476_x != null
                && mc.field_71476_x.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK
                && ClientState.isSpot(mc.field_71441_e, mc.field_71476_x.field_72311_b,
                mc.field_71476_x.field_72312_c, mc.field_71476_x.field_72309_d)) {
            String s = "\u00a7e[Bot\u00e3o direito] \u00a7fesconder-se";
            fr.func_78261_a(s, (w - fr.func_78256_a(s)) / 2, h / 2 + 12, 0xFFFFFF);
        } else if (mc.field_71462_r == null && mc.field_71476_x != null
                && mc.field_71476_x.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
            // fechadura: dica de arrombamento (ou aviso de que falta a gazua)
            int bx = mc.field_71476_x.field_72311_b, by = mc.field_71476_x.field_72312_c, bz = mc.field_71476_x.field_72309_d;
            // keyFor is given the locks map itself, so it can pick the key under which this
            // block's lock is stored.
            int[] lock = ClientState.locks.get(LockData.keyFor(mc.field_71441_e, bx, by, bz, ClientState.locks));
            // Only closed locks (second entry 0) get a hint.
            if (lock != null && lock[1] == 0) {
                // The difficulty is clamped to the five labels; e.g. a difficulty of 7 shows label
                // 4 and -1 shows label 0.
                String label = LockData.DIFFICULTY_LABELS[Math.min(4, Math.max(0, lock[0]))];
                // The text depends on whether the lockpick item is anywhere in the player's
                // inventory.
                boolean hasPick = mc.field_71439_g.field_71071_by.func_146028_b(EisenStealthMod.lockpick);
                String s = hasPick
                        ? "\u00a7e[Bot\u00e3o direito] \u00a7farrombar \u00a78(" + label + ")"
                        : "\u00a77Trancado \u00a78(" + label + ") \u00a77- precisa de gazua";
                fr.func_78261_a(s, (w - fr.func_78256_a(s)) / 2, h / 2 + 12, 0xFFFFFF);
            }
        }

        drawGuardHints(mc, fr, w, h);

        // aviso de detecção: flash vermelho e texto grande
        long age = System.currentTimeMillis() - ClientState.detectedAt;
        if (ClientState.detectedAt > 0 && age < 2600) {
            if (age < 900) { // flash vermelho
                // The flash alpha falls linearly from 110 to 0 over 900 ms; e.g. at 450 ms a = 55.
                int a = (int) (110 * (1 - age / 900f));
                Gui.func_73734_a(0, 0, w, h, (a << 24) | 0xCC0000);
            }
            if (!ClientState.detectedText.isEmpty()) {
                // The text stays fully opaque until 1900 ms, then fades over 700 ms; at 2500 ms
                // fade = 1 - 600/700 ≈ 0.14, alpha ≈ 36.
                float fade = age < 1900 ? 1 : 1 - (age - 1900) / 700f;
                // Near the end of the fade the computed alpha reaches 0, and the floor holds it at
                // 8.
                int alpha = Math.max(8, (int) (255 * fade));
                String t = ClientState.detectedText;
                float scale = 3.0f;
                GL11.glPushMatrix();
                GL11.glEnable(GL11.GL_BLEND);
                GL11.glTranslatef(w / 2f, h / 2f - 30, 0);
                GL11.glScalef(scale, scale, 1);
                // After translating to just above the screen centre and scaling by 3, an x of
                // minus half the text width centres the string.
                fr.func_78261_a(t, -fr.func_78256_a(t) / 2, 0, (alpha << 24) | 0xFFFFFF);
                GL11.glPopMatrix();
            }
        }
    }

    /** Dicas do corpo arrastado e do guarda na mira: nocautear, arrastar, soltar. */
    private static void drawGuardHints(Minecraft mc, FontRenderer fr, int w, int h) {
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;
        // Compared with each guard's dragger id to find out which body, if any, the local player
        // is dragging.
        int me = mc.field_71439_g.func_145782_y();
        // não mostra dica enquanto escondido
        if (ClientState.selfHidden) return;

        boolean dragging = false;
        // Scans every entity in the world's field_72996_f list and stops at the first guard
        // dragged by the local player.
        for (Object o : mc.field_71441_e.field_72996_f) {
            if (o instanceof EntityGuard && ((EntityGuard) o).getDraggerId() == me) {
                dragging = true;
                break;
            }
        }
        if (dragging) {
            String l1 = "\u00a77Arrastando um corpo";
            String l2 = "\u00a7e[Bot\u00e3o direito num bloco] \u00a7fsoltar \u00a78| \u00a7fnum esconderijo: esconder";
            fr.func_78261_a(l1, (w - fr.func_78256_a(l1)) / 2, h / 2 + 26, 0xFFFFFF);
            fr.func_78261_a(l2, (w - fr.func_78256_a(l2)) / 2, h / 2 + 37, 0xFFFFFF);
        }

        // The target hints need no open screen and a guard under the crosshair.
        if (mc.field_71462_r != null || mc.field_71476_x == null
                || mc.field_71476_x.field_72313_a != MovingObjectPosition.MovingObjectType.ENTITY
                || !(mc.field_71476_x.field_72308_g instanceof EntityGuard)) return;
        EntityGuard g = (EntityGuard) mc.field_71476_x.field_72308_g;

        String s = null;
        if (g.isKnocked()) {
            if (g.func_82150_aj()) return; // corpo invisível: sem dica
            if (g.getDraggerId() == me) s = "\u00a7e[Bot\u00e3o direito] \u00a7fsoltar o corpo";
            else if (g.isDelivered()) s = "\u00a7aCorpo em seguran\u00e7a";
            else if (g.getDraggerId() < 0) s = "\u00a7e[Bot\u00e3o direito] \u00a7farrastar o corpo";
        } else if (g.isKnockable() && (mc.field_71439_g.func_70093_af() || !StealthConfig.knockoutNeedsSneak)
                && mc.field_71439_g.func_70032_d(g) <= StealthConfig.knockoutReach
                && VisionMath.isBehind(g, mc.field_71439_g.field_70165_t, mc.field_71439_g.field_70161_v, StealthConfig.knockoutRearArc)) {
            s = "\u00a7e[Clique esquerdo] \u00a7fnocautear";
        }
        if (s != null) {
            fr.func_78261_a(s, (w - fr.func_78256_a(s)) / 2, h / 2 + 12, 0xFFFFFF);
        }
    }

    /** Escurecimento em torno de uma fenda central. */
    private static void drawPeekVignette(int w, int h) {
        // Only the middle third of the screen height stays open; e.g. h = 240 gives slitTop 81 and
        // slitBottom 158.
        int slitTop = (int) (h * 0.34), slitBottom = (int) (h * 0.66);
        int black = 0xF0080604;
        Gui.func_73734_a(0, 0, w, slitTop, black);
        Gui.func_73734_a(0, slitBottom, w, h, black);
        // The soft edge is h/14 but at least 4 pixels; with h = 240 it is 17. Each gradient goes
        // from the dark colour at the black band to full transparency inside the slit.
        int fade = Math.max(4, h / 14);
        gradient(0, slitTop, w, slitTop + fade, black, 0x00080604);
        gradient(0, slitBottom - fade, w, slitBottom, 0x00080604, black);
        // The left and right sixths of the slit are also darkened with horizontal gradients that
        // fade towards the centre.
        int side = w / 6;
        hgradient(0, slitTop, side, slitBottom, 0xC0080604, 0x00080604);
        hgradient(w - side, slitTop, w, slitBottom, 0x00080604, 0xC0080604);
    }

    /** Glow vermelho nas bordas conforme o alerta. */
    private static void drawEdgeGlow(int w, int h, float alert) {
        // Alpha scales with the alert and is capped at 150; e.g. alert 0.5 gives 75.
        int a = (int) (150 * Math.min(1.0f, alert));
        int c = (a << 24) | 0xDD1010;
        int clear = 0x00DD1010;
        // The band width is h/6 but at least 10; h = 240 gives 40. At the corners two bands
        // overlap and blend twice.
        int size = Math.max(10, h / 6);
        gradient(0, 0, w, size, c, clear);
        gradient(0, h - size, w, h, clear, c);
        hgradient(0, 0, size, h, c, clear);
        hgradient(w - size, 0, w, h, clear, c);
    }

    // ----------------------------------------------------------------------- quads

    /** l/t/r/b em coordenadas já escaladas da GUI; cores ARGB nos 4 cantos. */
    private static void quad(int l, int t, int r, int b, int cTL, int cTR, int cBR, int cBL) {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_ALPHA_TEST);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        Tessellator tes = Tessellator.field_78398_a;
        tes.func_78382_b();
        // Vertices go top-right, top-left, bottom-left, bottom-right, each with its colour set
        // just before.
        color(tes, cTR);
        tes.func_78377_a(r, t, 0);
        color(tes, cTL);
        tes.func_78377_a(l, t, 0);
        color(tes, cBL);
        tes.func_78377_a(l, b, 0);
        color(tes, cBR);
        tes.func_78377_a(r, b, 0);
        tes.func_78381_a();
        // Shading, alpha test and texturing are restored afterwards; blending is left enabled.
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    private static void color(Tessellator t, int argb) {
        // Unpacks ARGB into separate channels; >>> together with the mask keeps alpha in 0..255.
        // E.g. 0xF0080604 gives r 8, g 6, b 4, a 240.
        t.func_78370_a((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF);
    }

    private static void gradient(int l, int t, int r, int b, int top, int bottom) {
        // Vertical gradient: top edge in one colour, bottom edge in the other.
        quad(l, t, r, b, top, top, bottom, bottom);
    }

    private static void hgradient(int l, int t, int r, int b, int left, int right) {
        // Horizontal gradient: left edge in one colour, right edge in the other.
        quad(l, t, r, b, left, right, right, left);
    }
}
