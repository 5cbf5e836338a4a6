package com.welnoza.eisenstealth.client.gui;

import com.welnoza.eisenstealth.network.MsgLockAction;
import com.welnoza.eisenstealth.network.MsgLockpick;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.server.LockData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Minigame de arrombar fechaduras. O mouse posiciona a GAZUA; segurar Espaço, D ou o
 * botão esquerdo gira a fechadura.
 *
 *   - Com a gazua dentro da zona certa, a fechadura gira até o fim e abre.
 *   - Fora dela, a fechadura trava antes do fim; continuar girando TENSIONA a gazua
 *     e, segurando demais, ela quebra.
 *   - A posição da zona vem do servidor.
 */
public class GuiLockpick extends GuiScreen
{
    /** Meia-largura (graus) da zona certa, por dificuldade. */
    private static final float[] SWEET_HALF = {14f, 9f, 6f, 4f, 2.5f};
    /** Tempo (s) com a gazua tensionada para ela quebrar, por dificuldade. */
    private static final float[] STRAIN_LIMIT = {1.30f, 1.10f, 0.90f, 0.70f, 0.50f};
    /** Tolerância fora da zona antes de a fechadura travar de vez (graus). */
    private static final float FALLOFF = 32f;
    /** Velocidades (graus/s) de giro e de retorno da fechadura. */
    private static final float TURN_SPEED = 150f;
    private static final float RETURN_SPEED = 320f;

    /** Chamado pelo handler de rede no cliente. */
    public static void handle(final MsgLockpick m)
    {
        final Minecraft mc = Minecraft.func_71410_x();
        if (m.action == MsgLockpick.OPEN)
        {
            // Any open screen is replaced. The zone centre and the pick count come only from the
            // server message.
            mc.func_147108_a(new GuiLockpick(m.difficulty, m.sweet, m.picks));
        }
        else if (mc.field_71462_r instanceof GuiLockpick)
        {
            final GuiLockpick g = (GuiLockpick)mc.field_71462_r;
            // UPDATE and CLOSE are ignored when the lockpick screen is no longer open.
            if (m.action == MsgLockpick.UPDATE) g.picks = m.picks;
            else if (m.action == MsgLockpick.CLOSE) { g.done = true; mc.func_147108_a(null); }
        }
    }

    private final int difficulty;
    private final float sweet;
    private int picks;

    private float pickAngle;   // posição da gazua
    private float lockAngle;   // giro da fechadura (0 em repouso)
    private float strain;      // acumulado de tensionamento
    private long lastNanos;
    private long brokenAt;
    private int lastClick;
    private boolean done;

    public GuiLockpick(final int difficulty, final float sweet, final int picks)
    {
        // Clamped to 0–4 because it indexes SWEET_HALF, STRAIN_LIMIT and DIFFICULTY_LABELS.
        this.difficulty = Math.max(0, Math.min(4, difficulty));
        this.sweet = sweet;
        this.picks = picks;
    }

    private void sound(final String name, final float pitch)
    {
        this.field_146297_k.func_147118_V().func_147682_a(
                PositionedSoundRecord.func_147674_a(new ResourceLocation(name), pitch));
    }

    @Override
    public void func_73866_w_()
    {
        // Resetting the clock here keeps the first frame from seeing a huge dt. This also happens
        // on resize.
        this.lastNanos = System.nanoTime();
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }

    @Override
    public void func_146281_b()
    {
        // Closing by any path other than success or a server CLOSE tells the server the attempt
        // was abandoned.
        if (!this.done) PacketHandler.INSTANCE.sendToServer(new MsgLockAction(MsgLockAction.CANCEL));
    }

    private void update(final int mx, final float dt)
    {
        // With no picks left the lock freezes, but the screen stays open until closed.
        if (this.done || this.picks <= 0) return;
        final int cx = this.field_146294_l / 2;
        // Girar = segurar Espaço, D ou o botão esquerdo do mouse.
        final boolean turning = Keyboard.isKeyDown(Keyboard.KEY_SPACE)
                || Keyboard.isKeyDown(Keyboard.KEY_D)
                || Mouse.isButtonDown(0);
        // A gazua segue o mouse enquanto a fechadura está em repouso.
        if (this.lockAngle <= 0.5f)
            this.pickAngle = Math.max(-90f, Math.min(90f, (mx - cx) * 0.9f));

        final float dist = Math.abs(this.pickAngle - this.sweet);
        final float half = SWEET_HALF[this.difficulty];
        float allowed;
        if (dist <= half) allowed = 90f; // em cima da zona: sem travamento
        else allowed = 90f * Math.max(0f, 1f - (dist - half) / FALLOFF);

        if (turning)
        {
            // At 150°/s, a full 90° turn takes 0.6 s of holding.
            this.lockAngle = Math.min(this.lockAngle + TURN_SPEED * dt, allowed);
            // Um clique a cada 15°.
            final int step = (int)(this.lockAngle / 15.0f);
            // At most one click sounds per frame, even if dt crosses several 15° steps.
            if (step > this.lastClick)
            {
                // Cada clique a mais sobe um pouco o tom.
                this.sound("random.click", 1.6f + step * 0.05f);
                this.lastClick = step;
            }

            // Opening requires the pick inside the zone. The 89.9 threshold absorbs float error
            // from the min() clamp.
            if (allowed >= 90f && this.lockAngle >= 89.9f)
            {
                this.done = true;
                this.sound("random.door_open", 1.4f);
                PacketHandler.INSTANCE.sendToServer(new MsgLockAction(MsgLockAction.SUCCESS)); // abre o bloco
                this.field_146297_k.func_147108_a(null);
                return;
            }
            // The small tolerance counts the lock as stuck once it reaches its limit. With allowed
            // at 0, any hold strains at once.
            if (this.lockAngle >= allowed - 0.01f)
            {
                // Travado: continuar girando só tensiona a gazua.
                this.strain += dt;
                if (this.strain >= STRAIN_LIMIT[this.difficulty])
                {
                    // After a break everything resets to rest, but the pick keeps its angle until
                    // the mouse moves it again.
                    this.strain = 0f;
                    this.lockAngle = 0f;
                    this.lastClick = 0;
                    // The local count drops at once. A later server UPDATE overwrites it.
                    this.picks--;
                    this.brokenAt = System.currentTimeMillis();
                    this.sound("random.break", 1.5f);
                    PacketHandler.INSTANCE.sendToServer(new MsgLockAction(MsgLockAction.BREAK)); // gasta 1 gazua
                }
            }
        }
        else
        {
            // Sem segurar: a fechadura volta sozinha e a tensão alivia devagar.
            this.lockAngle = Math.max(0f, this.lockAngle - RETURN_SPEED * dt);
            // Strain eases at twice the rate it builds, so letting go for half the time undoes it.
            this.strain = Math.max(0f, this.strain - dt * 2f);
            // Clicks are re-armed only once the cylinder is fully back at rest.
            if (this.lockAngle == 0f) this.lastClick = 0; // clicks do próximo giro
        }
    }

    // =========================================================================
    // Desenho (Tessellator cru, sem texturas)
    // =========================================================================

    private static void color(final Tessellator t, final int argb)
    {
        // Unpacks ARGB. The unsigned shift keeps alpha in 0–255 even when the top bit is set.
        t.func_78370_a(argb >> 16 & 255, argb >> 8 & 255, argb & 255, argb >>> 24);
    }

    private static void circle(final double cx, final double cy, final double r, final int argb)
    {
        final Tessellator t = Tessellator.field_78398_a;
        t.func_78371_b(GL11.GL_TRIANGLE_FAN);
        color(t, argb);
        t.func_78377_a(cx, cy, 0.0);
        // The loop runs to i == n, so the last rim vertex repeats the first and closes the fan.
        final int n = 48;
        for (int i = 0; i <= n; ++i)
        {
            final double a = Math.PI * 2.0 * i / n;
            t.func_78377_a(cx + Math.cos(a) * r, cy + Math.sin(a) * r, 0.0);
        }
        t.func_78381_a();
    }

    private static void rect(final double x0, final double y0, final double x1, final double y1, final int argb)
    {
        final Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        color(t, argb);
        t.func_78377_a(x0, y1, 0.0);
        t.func_78377_a(x1, y1, 0.0);
        t.func_78377_a(x1, y0, 0.0);
        t.func_78377_a(x0, y0, 0.0);
        t.func_78381_a();
    }

    @Override
    public void func_73863_a(final int mx, final int my, final float pt)
    {
        final long nowN = System.nanoTime();
        // dt is capped at 0.1 s, so a stall or lag spike cannot jump the lock to its limit or snap
        // a pick in one frame.
        final float dt = Math.min(0.1f, (nowN - this.lastNanos) / 1.0E9f);
        this.lastNanos = nowN;
        this.update(mx, dt);

        // Fundo escurecido
        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, 0xB0000000);

        // A fechadura encolhe para caber em telas baixas.
        final float scale = Math.min(1.0f, (this.field_146295_m - 62) / 218.0f);
        final int cx = this.field_146294_l / 2;
        final int cy = 56 + (int)(126.0f * scale); // centro da fechadura, abaixo dos textos
        GL11.glPushMatrix();
        GL11.glTranslatef(cx, cy, 0.0f);
        GL11.glScalef(scale, scale, 1.0f);
        // The shapes are flat vertex colours, so texturing is off until it is re-enabled before
        // the text is drawn.
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // With culling off, the vertex winding of circle() and rect() does not matter.
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        // --- Corpo fixo da fechadura (aros + 4 parafusos) ---
        circle(0, 0, 66, 0xFF2A2724); // aro
        circle(0, 0, 62, 0xFF5E5A52); // anel central
        circle(0, 0, 56, 0xFF46433D); // interior
        for (int i = 0; i < 4; ++i)
        {
            final double a = Math.PI / 4.0 + i * Math.PI / 2.0;
            circle(Math.cos(a) * 48.0, Math.sin(a) * 48.0, 3.2, 0xFF8A8478); // parafuso
        }

        // --- Cilindro (gira com lockAngle) ---
        GL11.glPushMatrix();
        // Everything up to the matching pop turns with the cylinder. The handle adds a fixed 35°
        // on top.
        GL11.glRotatef(this.lockAngle, 0f, 0f, 1f);
        circle(0, 0, 30, 0xFF6B5A2E);
        circle(0, 0, 27, 0xFFB08A3E);
        circle(0, -6, 6, 0xFF0C0B0A); // buraco da chave (círculo + haste)
        rect(-3, -6, 3, 12, 0xFF0C0B0A);
        // Haste presa ao cilindro, inclinada 35°
        GL11.glPushMatrix();
        GL11.glRotatef(35f, 0f, 0f, 1f);
        rect(-1.8, 8, 1.8, 74, 0xFF9AA0A8);
        rect(-1.8, 8, 0f, 74, 0xFFC8CDD4);
        rect(-4, 74, 4, 92, 0xFF5A3A22);
        GL11.glPopMatrix();
        GL11.glPopMatrix();

        // --- Gazua: treme e avermelha conforme a tensão ---
        final float strainK = this.strain / STRAIN_LIMIT[this.difficulty];
        final float shake = (strainK > 0f)
                ? (float)(Math.sin(nowN / 2.2E7) * 2.4 * strainK) : 0f;
        final int r = 205 + (int)(50.0f * strainK);
        final int g = (int)(210.0f - 140.0f * strainK);
        final int b = (int)(220.0f - 160.0f * strainK);
        // Near full strain the colour goes from about (205, 210, 220) to (255, 70, 60). The clamps
        // guard against overshoot.
        final int pickColor = 0xFF000000 | (Math.min(255, r) << 16) | (Math.max(0, g) << 8) | Math.max(0, b);

        if (this.picks > 0 && !this.done)
        {
            GL11.glPushMatrix();
            // Drawn along negative y, so pickAngle 0 points straight up from the centre.
            GL11.glRotatef(this.pickAngle + shake, 0f, 0f, 1f);
            rect(-1.4, -112, 1.4, -4, pickColor);
            rect(-1.4, -112, 0f, -4, 0xFFF0F2F5);     // vinco
            rect(-1.4, -7, 4.5, -4, pickColor);       // ponta dobrada
            rect(-2.6, -126, 2.6, -112, 0xFF5A3A22);  // cabo
            GL11.glPopMatrix();
        }

        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glPopMatrix();

        // Textos no topo da tela
        final String title = "\u00a7fArrombar fechadura  \u00a78|  \u00a7e" + LockData.DIFFICULTY_LABELS[this.difficulty];
        func_73732_a(this.field_146289_q, title, cx, 10, 0xFFFFFF);
        final String count = (this.picks > 0) ? ("\u00a77Gazuas: \u00a7f" + this.picks) : "\u00a7cSem gazuas";
        func_73732_a(this.field_146289_q, count, cx, 22, 0xFFFFFF);
        func_73732_a(this.field_146289_q, "\u00a77Mouse: mover a gazua   \u00a7e[Espa\u00e7o / clique] \u00a77girar   \u00a78[Esc] desistir", cx, 34, 0xFFFFFF);

        // Flash "gazua quebrou" (0,9s)
        if (System.currentTimeMillis() - this.brokenAt < 900L)
        {
            func_73732_a(this.field_146289_q, "\u00a7cA gazua quebrou!", cx, 46, 0xFFFFFF);
        }
    }

    /**
     * Clicks are not handled here. The left button is polled in update() instead.
     */
    @Override
    protected void func_73864_a(final int mx, final int my, final int btn)
    {
    }
}
