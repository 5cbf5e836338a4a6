/*
 * Edits one server-side entity, either a guard or just a vision cone, through a client screen with
 * up to four tabs, and keeps no authority of its own. The server's tag arrives in handle and is
 * stored by setData. func_73866_w_ builds the text fields and fills them from that tag. Edits go
 * out through apply or commitNum as MsgEdit argument lists, and each server echo is fed back
 * through setData. Drawing and clicking share the hits list: every frame rebuilds the clickable
 * rectangles, and the next mouse click is tested against them.
 */
package com.welnoza.eisenstealth.client.gui;

import com.welnoza.eisenstealth.client.ClientState;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.network.MsgEdit;
import com.welnoza.eisenstealth.network.MsgPanel;
import com.welnoza.eisenstealth.network.PacketHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * Painel de edição de uma guarda (ou só de um cone de visão) — abas Geral / Visão / Movimento /
 * Rota. O servidor manda o estado (MsgPanel action 0); cada mudança vira um MsgEdit e o eco
 * (action 1) mantém esta tela sincronizada.
 */
public class GuiGuardPanel extends GuiScreen {

    // ===== paleta =====
    private static final int BG         = 0xF0101014;
    private static final int PANEL      = 0xFF16161A;
    private static final int PANEL_ALT  = 0xFF1F1F25;
    private static final int BORDER     = 0xFF4A4A56;
    private static final int ACCENT     = 0xFFFFAA33;   // laranja
    private static final int HOVER      = 0xFF2C2C34;
    private static final int TEXT       = 0xFFE8E4E0;
    private static final int MUTED      = 0xFF8E8E9A;
    private static final int GOOD       = 0xFF55DD66;
    private static final int BAD        = 0xFFE05050;

    /**
     * Fixed panel size in pixels; init centres this box on the screen and every widget is placed
     * as an offset from that corner.
     */
    private static final int W = 320, H = 230;
    /**
     * Tab constants double as indices into TAB_NAMES, so the two must stay in the same order.
     */
    private static final int T_GERAL = 0, T_VISAO = 1, T_MOV = 2, T_ROTA = 3;
    private static final String[] TAB_NAMES = {"Geral", "Visão", "Movimento", "Rota"};
    /**
     * MODE_LABELS and MODE_ARGS are parallel, and drawMovimento highlights the button whose index
     * equals the stored "mode" int, so their order must follow the server's mode numbers.
     */
    private static final String[] MODE_LABELS = {"Fixo", "Girando", "Patrulha"};
    private static final String[] MODE_ARGS   = {"fixo", "girando", "patrulha"};
    private static final int ROUTE_ROWS = 5;

    /**
     * Latest tag from the server; setData replaces it as a whole, and every draw reads from it, so
     * the screen shows only state the server has sent.
     */
    private NBTTagCompound data;
    private int entityId;
    private boolean guard;
    private int tab;

    /**
     * Empty means the grey usage hint is drawn instead; feedbackError picks red over green.
     */
    private String feedback = "";
    private boolean feedbackError;
    /**
     * Top-left corner of the panel, recomputed on every init so a resize recentres it.
     */
    private int x0, y0;

    /**
     * Clickable rectangles with their actions, cleared at the start of each draw and refilled by
     * button() and the tab strip, so a click acts on the layout of the last drawn frame.
     */
    private final List<Hit> hits = new ArrayList<Hit>();

    /** Um campo de texto com seu valor "limpo" recente e, se numérico, os limites/passo. */
    private final Map<String, GuiTextField> fields = new LinkedHashMap<String, GuiTextField>();
    /**
     * fieldTab maps each key to the tab that owns it, nums holds step and limits only for numeric
     * keys, and lastValue holds the last value set from the server or sent by this screen, which
     * apply compares against to avoid resending.
     */
    private final Map<String, Integer> fieldTab = new LinkedHashMap<String, Integer>();
    private final Map<String, Num> nums = new LinkedHashMap<String, Num>();
    private final Map<String, String> lastValue = new LinkedHashMap<String, String>();

    /**
     * Half-open rectangle: x is inside when x <= px < x + w, and likewise for y.
     */
    private static final class Hit {
        final int x, y, w, h; final Runnable action;
        Hit(int x, int y, int w, int h, Runnable action) { this.x = x; this.y = y; this.w = w; this.h = h; this.action = action; }
    }
    /**
     * Settings for a numeric box: step for the +/- buttons, a clamp range, or wrap to use
     * MathHelper.func_76142_g instead of the clamp, and the MsgEdit arguments placed before the
     * value; an empty prefix means the value is never sent.
     */
    private static final class Num {
        final float step, min, max; final boolean wrap; final String[] argsPrefix;
        Num(float step, float min, float max, boolean wrap, String... argsPrefix) {
            this.step = step; this.min = min; this.max = max; this.wrap = wrap; this.argsPrefix = argsPrefix;
        }
    }

    private boolean lookOnAdd;               // estado do checkbox "olhar para onde eu olho" ao adicionar ponto
    private int routeScroll;                 // primeira linha visível da lista de pontos
    private boolean confirmRemove;           // 1º clique arma, 2º remove

    /**
     * setData runs while fields is still empty, so nothing is filled here; func_73866_w_ fills the
     * fields later. The tab is chosen after setData so that guard is already known.
     */
    public GuiGuardPanel(NBTTagCompound data) {
        setData(data);
        this.tab = this.guard ? T_GERAL : T_VISAO;
    }

    // ===== rede =====

    /**
     * Tratado no cliente. action: 0=abrir(tela nova), 1=atualizar (eco; re-hidrata a tela aberta
     * da mesma entidade, senão mostra o feedback no chat), 2=fechar (limpa ClientState.panel e
     * fecha a tela).
     */
    public static void handle(MsgPanel msg) {
        // OPEN always creates a fresh screen. UPDATE only refreshes an open panel whose entity id
        // matches the echo. If a panel for another entity is showing, the echo's feedback is
        // dropped.
        Minecraft mc = Minecraft.func_71410_x();
        if (msg.action == MsgPanel.OPEN) {
            ClientState.panel = msg.data;
            mc.func_147108_a(new GuiGuardPanel(msg.data));
        } else if (msg.action == MsgPanel.UPDATE) {
            ClientState.panel = msg.data;
            if (mc.field_71462_r instanceof GuiGuardPanel) {
                GuiGuardPanel g = (GuiGuardPanel) mc.field_71462_r;
                if (g.entityId == msg.data.func_74762_e("id")) { g.setData(msg.data); g.feedback = msg.feedback; g.feedbackError = msg.error; }
            } else if (!msg.feedback.isEmpty() && mc.field_71439_g != null) {
                // Sem a tela aberta, mostra o resultado no chat.
                mc.field_71439_g.func_145747_a(new ChatComponentText(msg.feedback));
            }
        } else if (msg.action == MsgPanel.CLOSE) {
            // Action 2 clears the cached state in all cases. An error (no permission, entity gone)
            // stays on the open panel in red; otherwise the panel closes if it is the one showing.
            ClientState.panel = null;
            if (mc.field_71462_r instanceof GuiGuardPanel) {
                GuiGuardPanel g = (GuiGuardPanel) mc.field_71462_r;
                if (msg.error) { g.feedback = msg.feedback; g.feedbackError = true; }
                else mc.func_147108_a(null);
            }
        }
    }

    /**
     * Once fields exist, refills with force=false, so a field the user is typing in keeps its text
     * while its lastValue still moves to the server's value. A tag without "guard" forces the
     * Visão tab, because that is the only tab such an entity gets.
     */
    private void setData(NBTTagCompound d) {
        this.data = d; this.entityId = d.func_74762_e("id"); this.guard = d.func_74767_n("guard");
        if (!guard) tab = T_VISAO;
        if (!fields.isEmpty()) fillFields(false);
    }

    /**
     * Every edit is addressed by the entity id taken from the current tag.
     */
    private void send(String... args) {
        PacketHandler.INSTANCE.sendToServer(new MsgEdit(entityId, args));
    }

    // ===== ciclo =====

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Integer centring; on a 427x240 screen, x0 = (427-320)/2 = 53 and y0 = (240-230)/2 = 5.
        x0 = (field_146294_l - W) / 2;
        y0 = (field_146295_m - H) / 2;

        // guarda o que o usuário estava digitando (re-init por resize)
        Map<String, String> keep = new LinkedHashMap<String, String>();
        // Text is captured before the maps are cleared and restored after fillFields, so a resize
        // does not lose unsent typing; on the first init this map is empty.
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) keep.put(e.getKey(), e.getValue().func_146179_b());

        // lastValue is not cleared, because fillFields(true) below overwrites every key it knows.
        fields.clear(); fieldTab.clear(); nums.clear();
        int cx = x0 + 10, cy = y0 + 46, rx = x0 + 100, rw = W - 110;

        // Name and skin boxes leave 64 px at the right of the column for the OK and clear buttons
        // that drawGeral puts there.
        field("name", T_GERAL, rx, cy + 10, rw - 64, 64);
        field("skin", T_GERAL, rx, cy + 44, rw - 64, 300);

        // Each numeric box is placed at rowX+168 by numField, and the numRow calls in the draw
        // methods must use the same row y to line the box up with its - and + buttons.
        numField("range", T_VISAO, cx, cy,     new Num(1f, 1f, 64f, false, "visao", "alcance"));
        numField("fov",   T_VISAO, cx, cy + 20, new Num(5f, 5f, 360f, false, "visao", "angulo"));
        numField("height",T_VISAO, cx, cy + 40, new Num(0.5f, 0.5f, 32f, false, "visao", "altura"));
        field("cmd", T_VISAO, cx, cy + 82, W - 90, 400);

        // Yaw wraps rather than clamps, so stepping past the end comes back around instead of
        // sticking at 180.
        numField("yaw", T_MOV, cx, cy + 24,  new Num(15f, -180f, 180f, true, "direcao"));
        numField("arc", T_MOV, cx, cy + 60,  new Num(10f, 5f, 350f, false, "giro"));
        numField("speed",T_MOV, cx, cy + 80, new Num(5f, 1f, 360f, false, "giro"));
        numField("pause",T_MOV, cx, cy + 100,new Num(0.5f, 0f, 60f, false, "giro"));
        numField("walk", T_MOV, cx, cy + 128,new Num(0.1f, 0.2f, 3.0f, false, "velocidade"));

        // No argument prefix, so commitNum only clamps and formats this value; the add-point
        // button reads it directly when it sends.
        numField("wpPause", T_ROTA, cx, cy + 102, new Num(0.5f, 0f, 600f, false));

        // Forced fill first, then the kept text from before the resize overwrites it.
        fillFields(true);
        for (Map.Entry<String, String> e : keep.entrySet()) {
            GuiTextField f = fields.get(e.getKey());
            if (f != null) f.func_146180_a(e.getValue());
        }
    }

    /**
     * Every field is 14 px tall; max is the character limit passed to the field.
     */
    private GuiTextField field(String key, int t, int x, int y, int w, int max) {
        GuiTextField f = new GuiTextField(field_146289_q, x, y, w, 14);
        f.func_146203_f(max);
        fields.put(key, f); fieldTab.put(key, t);
        return f;
    }

    private void numField(String key, int t, int rowX, int y, Num n) {
        // caixinha numérica à direita das linhas "[rótulo] [-] [valor] [+]"
        int bx = rowX + 168;
        // The box spans rowX+168 to rowX+214, between the - button ending at rowX+166 and the +
        // button starting at rowX+216 in numRow.
        field(key, t, bx, y, 46, 10);
        nums.put(key, n);
    }

    /**
     * all=true overwrites every field, while all=false spares focused ones; the tag keys differ
     * from the field keys, as with "baseYaw" for the "yaw" field.
     */
    private void fillFields(boolean all) {
        set("name", data.func_74779_i("customName"), all);
        set("skin", data.func_74779_i("skin"), all);
        set("range", fmt(data.func_74760_g("range")), all);
        set("fov", fmt(data.func_74760_g("fov")), all);
        set("height", fmt(data.func_74760_g("height")), all);
        set("cmd", data.func_74779_i("cmd"), all);
        set("yaw", fmt(data.func_74760_g("baseYaw")), all);
        set("arc", fmt(data.func_74760_g("sweepArc")), all);
        set("speed", fmt(data.func_74760_g("sweepSpeed")), all);
        set("pause", fmt(data.func_74760_g("sweepPause")), all);
        set("walk", fmt(data.func_74760_g("walkSpeed")), all);
        // The new-point pause is a local setting, not entity state, so it is filled only on a
        // forced fill and defaults to 2 when the tag lacks "defaultPause"; server echoes therefore
        // do not reset it.
        if (all) set("wpPause", fmt(data.func_74764_b("defaultPause") ? data.func_74760_g("defaultPause") : 2f), true);
    }

    /**
     * lastValue is updated even when the visible text is kept, so a later apply compares the
     * user's text against the server's newest value.
     */
    private void set(String key, String value, boolean force) {
        GuiTextField f = fields.get(key);
        if (f == null) return;
        if (force || !f.func_146206_l()) f.func_146180_a(value);
        lastValue.put(key, value);
    }

    /**
     * Values within 0.001 of a whole number print as an integer, as with 3.0004 giving "3";
     * otherwise two decimals with trailing zeros cut, as with 2.5 giving "2.50" and then "2.5".
     * Locale.ROOT keeps the dot that parse expects.
     */
    private static String fmt(float v) {
        if (Math.abs(v - Math.round(v)) < 0.001f) return String.valueOf(Math.round(v));
        String s = String.format(Locale.ROOT, "%.2f", v);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        return s;
    }

    /**
     * Accepts a comma decimal, so "1,5" parses to 1.5; any text that is not a number returns the
     * fallback instead of throwing.
     */
    private static float parse(String s, float fallback) {
        try { return Float.parseFloat(s.trim().replace(',', '.')); } catch (NumberFormatException e) { return fallback; }
    }

    // ===== aplicação de campos =====

    /** Aplica o valor de um campo de texto ao servidor (se mudou). */
    private void apply(String key) {
        // Called on Enter, on a click that removes focus, on a tab switch, on close and by the OK
        // buttons, so it must be harmless to call twice.
        GuiTextField f = fields.get(key);
        if (f == null) return;
        String v = f.func_146179_b().trim();
        Num n = nums.get(key);
        if (n != null) {
            // Bad numeric text falls back to the last known value, and to 0 if there is none, so
            // typing "abc" into Alcance restores the previous range after clamping.
            float val = parse(v, parse(lastValue.containsKey(key) ? lastValue.get(key) : "0", 0f));
            commitNum(key, n, val);
            return;
        }
        // Text fields send only on change; an empty value sends "limpar", which asks the server to
        // clear that setting.
        if (v.equals(lastValue.get(key))) return;
        lastValue.put(key, v);
        if (key.equals("name")) send("nome", v.isEmpty() ? "limpar" : v);
        else if (key.equals("skin")) send("skin", v.isEmpty() ? "limpar" : v);
        else if (key.equals("cmd")) send("comando", v.isEmpty() ? "limpar" : v);
    }

    /** Limita/embrulha e manda um campo numérico (atualiza o texto e envia só se mudou). */
    private void commitNum(String key, Num n, float val) {
        // Non-wrapping values are clamped, so typing 70 into Alcance becomes 64, and typing 0 into
        // Pausa do novo ponto stays 0.
        if (n.wrap) val = MathHelper.func_76142_g(val);
        else val = Math.max(n.min, Math.min(n.max, val));
        String s = fmt(val);
        fields.get(key).func_146180_a(s);
        // The clamped text is written back even when nothing is sent, so an out-of-range entry is
        // corrected in place.
        if (n.argsPrefix.length == 0 || s.equals(lastValue.get(key))) { lastValue.put(key, s); return; }
        lastValue.put(key, s);
        // o comando "giro" leva os 3 campos juntos; os demais, o prefixo + o valor
        if (n.argsPrefix[0].equals("giro")) {
            // The three sweep values share one command, so changing any of them resends the
            // current text of arc, speed and pause together.
            send("giro", fields.get("arc").func_146179_b(), fields.get("speed").func_146179_b(), fields.get("pause").func_146179_b());
        } else {
            // Builds prefix plus value; for range 12 the arguments are "visao", "alcance", "12".
            String[] args = new String[n.argsPrefix.length + 1];
            System.arraycopy(n.argsPrefix, 0, args, 0, n.argsPrefix.length);
            args[args.length - 1] = s;
            send(args);
        }
    }

    /**
     * Shift multiplies the step by 5, so + on an FOV of 90 gives 95, or 115 with Shift; unreadable
     * text counts as 0 before the step is added.
     */
    private void bump(String key, int dir) {
        Num n = nums.get(key);
        float mul = func_146272_n() ? 5 : 1;
        float cur = parse(fields.get(key).func_146179_b(), 0f);
        commitNum(key, n, cur + dir * n.step * mul);
    }

    // ===== entradas =====

    @Override
    protected void func_73869_a(char c, int key) {
        // Enter aplica o campo focado; Esc tira o foco; o resto vai para o campo focado
        GuiTextField focused = null; String focusedKey = null;
        // Only fields of the current tab count; if several report focus, the last one in insertion
        // order receives the key.
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) == tab && e.getValue().func_146206_l()) { focused = e.getValue(); focusedKey = e.getKey(); }
        }
        if (focused != null) {
            // Both the main and the keypad Enter apply; Escape here only removes focus and does not
            // close the screen.
            if (key == Keyboard.KEY_RETURN || key == Keyboard.KEY_NUMPADENTER) { apply(focusedKey); focused.func_146195_b(false); return; }
            if (key == Keyboard.KEY_ESCAPE) { focused.func_146195_b(false); return; }
            focused.func_146201_a(c, key);
            return;
        }
        // With no focused field, keys go to the base screen's handling.
        super.func_73869_a(c, key);
    }

    @Override
    protected void func_73864_a(int mx, int my, int btn) {
        // Fields are offered the click before the buttons, so clicking a button while editing
        // first applies the edited field through the focus-loss check below.
        super.func_73864_a(mx, my, btn);
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) != tab || !fieldVisible(e.getKey())) continue;
            GuiTextField f = e.getValue();
            boolean was = f.func_146206_l();
            f.func_146192_a(mx, my, btn);
            // Losing focus by clicking elsewhere applies the value, which is what the hint line
            // means by clicking outside.
            if (was && !f.func_146206_l()) apply(e.getKey());
        }
        if (btn != 0) return;
        // Only the left button triggers widgets. The loop runs over a copy so an action cannot
        // disturb the iteration, and the first matching rectangle wins, tab headers before
        // content.
        for (Hit h : new ArrayList<Hit>(hits)) {
            if (mx >= h.x && mx < h.x + h.w && my >= h.y && my < h.y + h.h) {
                field_146297_k.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
                h.action.run();
                return;
            }
        }
    }

    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // Each wheel notch moves one row; the result is kept between 0 and max(0, n-5), so with 8
        // points the first visible row ranges from 0 to 3.
        if (wheel != 0 && tab == T_ROTA) {
            int n = data.func_150295_c("waypoints", 10).func_74745_c();
            routeScroll = Math.max(0, Math.min(Math.max(0, n - ROUTE_ROWS), routeScroll + (wheel > 0 ? -1 : 1)));
        }
    }

    @Override
    public void func_73876_c() {
        // Every field is ticked, hidden tabs included.
        for (GuiTextField f : fields.values()) f.func_146178_a();
    }

    @Override
    public void func_146281_b() {
        // Closing saves the focused field of the current tab; fields on other tabs were already
        // applied by switchTab when their tab was left.
        Keyboard.enableRepeatEvents(false);
        // salva o campo focado da aba atual sem exigir Enter
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) == tab && e.getValue().func_146206_l()) apply(e.getKey());
        }
    }

    @Override
    public boolean func_73868_f() { return false; }

    // ===== desenho =====

    @Override
    public void func_73863_a(int mx, int my, float pt) {
        // Hits are rebuilt from scratch each frame, so buttons that are not drawn, such as those
        // on other tabs, cannot be clicked.
        hits.clear();
        func_146276_q_();
        func_73734_a(x0, y0, x0 + W, y0 + H, BG);
        border(x0, y0, W, H, BORDER);

        // título
        func_73734_a(x0 + 1, y0 + 1, x0 + W - 1, y0 + 20, PANEL_ALT);
        func_73734_a(x0 + 1, y0 + 20, x0 + W - 1, y0 + 21, ACCENT);
        String title = (guard ? "Guarda" : "Observador") + " \u00a77#" + entityId + "  \u00a7f" + data.func_74779_i("name");
        // The title is cut to fit beside the close button at the right edge.
        field_146289_q.func_78261_a(field_146289_q.func_78269_a(title, W - 40), x0 + 8, y0 + 6, 0xFFFFFFFF);
        button("x", x0 + W - 18, y0 + 4, 14, 13, mx, my, false, BAD, () -> field_146297_k.func_147108_a(null));

        // abas (entidade sem guarda vê só "Visão")
        int[] tabs = guard ? new int[]{T_GERAL, T_VISAO, T_MOV, T_ROTA} : new int[]{T_VISAO};
        // Slots are 78 px apart with 76 px drawn, leaving a 2 px gap; a non-guard shows only
        // Visão, in the first slot.
        int tw = 78;
        for (int i = 0; i < tabs.length; i++) {
            final int t = tabs[i];
            int tx = x0 + 4 + i * tw, ty = y0 + 25;
            boolean active = (t == tab), hov = mx >= tx && mx < tx + tw - 2 && my >= ty && my < ty + 14;
            func_73734_a(tx, ty, tx + tw - 2, ty + 14, active ? HOVER : (hov ? PANEL_ALT : PANEL));
            if (active) func_73734_a(tx, ty + 13, tx + tw - 2, ty + 14, ACCENT);
            String l = TAB_NAMES[t];
            field_146289_q.func_78276_b(l, tx + (tw - 2 - field_146289_q.func_78256_a(l)) / 2, ty + 3, active ? 0xFFFFFFFF : (hov ? ACCENT : MUTED));
            // The tab index is copied into a final local so each lambda switches to its own tab.
            hits.add(new Hit(tx, ty, tw - 2, 14, () -> switchTab(t)));
        }
        func_73734_a(x0 + 4, y0 + 41, x0 + W - 4, y0 + H - 18, PANEL);

        // conteúdo da aba
        switch (tab) {
            case T_GERAL: drawGeral(mx, my); break;
            case T_VISAO: drawVisao(mx, my); break;
            case T_MOV:   drawMovimento(mx, my); break;
            case T_ROTA:  drawRota(mx, my); break;
        }

        // campos de texto da aba atual
        for (Map.Entry<String, GuiTextField> e : fields.entrySet()) {
            if (fieldTab.get(e.getKey()) != tab) continue;
            // Fields are drawn after the tab content so they sit above the panel backgrounds.
            if (fieldVisible(e.getKey())) e.getValue().func_146194_f();
        }

        // feedback
        String fb = feedback.isEmpty() ? "\u00a78Enter ou clicar fora aplica o campo. Shift + / - = passo maior." : feedback;
        // Red for errors, grey for the empty hint, green for any other server feedback; text is
        // cut to the panel width.
        field_146289_q.func_78276_b(field_146289_q.func_78269_a(fb, W - 16), x0 + 8, y0 + H - 13, feedbackError ? BAD : (feedback.isEmpty() ? MUTED : GOOD));

        super.func_73863_a(mx, my, pt);
    }

    /** Os campos da aba Visão só aparecem se a entidade já tem cone de visão. */
    private boolean fieldVisible(String key) {
        // Without a vision cone the Visão fields are neither drawn nor focused by a click.
        if (tab == T_VISAO && !data.func_74767_n("vision")) return false;
        return true;
    }

    private void switchTab(int t) {
        // The focused field of the tab being left is applied and unfocused, so its value is not
        // left pending on a hidden tab; arming for removal is cancelled as well.
        for (Map.Entry<String, GuiTextField> e : fields.entrySet())
            if (fieldTab.get(e.getKey()) == tab && e.getValue().func_146206_l()) { apply(e.getKey()); e.getValue().func_146195_b(false); }
        tab = t;
        confirmRemove = false;
    }

    // ===== aba Geral =====

    private void drawGeral(int mx, int my) {
        int cy = y0 + 46;

        // coluna esquerda: o boneco da entidade, se estiver carregada e for viva; senão um aviso
        int px = x0 + 10, pw = 82, ph = 150;
        func_73734_a(px, cy, px + pw, cy + ph, PANEL_ALT);
        border(px, cy, pw, ph, BORDER);
        // The entity is looked up by id in the client world; when it is not loaded or not living,
        // a placeholder text is drawn instead.
        Entity e = field_146297_k.field_71441_e.func_73045_a(entityId);
        if (e instanceof EntityLivingBase) {
            int ex = px + pw / 2, ey = cy + ph - 18;
            GL11.glColor4f(1, 1, 1, 1);
            // The eye offsets come from the mouse position, so the model turns toward the cursor.
            GuiInventory.func_147046_a(ex, ey, 52, ex - mx, ey - 95 - my, (EntityLivingBase) e);
            RenderHelper.func_74518_a();
            // Lighting is turned off again after the model draw so the flat panel widgets that
            // follow render normally.
            GL11.glDisable(GL11.GL_LIGHTING);
        } else {
            label("(longe)", px + 20, cy + 70, MUTED);
        }

        // direita: nome, skin, equipar, remover
        int rx = x0 + 100, rw = W - 110;
        label("Nome (& para cores, vazio = sem nome)", rx, cy, MUTED);
        button("OK", rx + rw - 60, cy + 10, 28, 14, mx, my, false, GOOD, () -> apply("name"));
        button("Tirar", rx + rw - 30, cy + 10, 30, 14, mx, my, false, ACCENT, () -> { fields.get("name").func_146180_a(""); apply("name"); });

        label("Skin: URL de um PNG", rx, cy + 34, MUTED);
        button("OK", rx + rw - 60, cy + 44, 28, 14, mx, my, false, GOOD, () -> apply("skin"));
        button("Steve", rx + rw - 30, cy + 44, 30, 14, mx, my, false, ACCENT, () -> { fields.get("skin").func_146180_a(""); apply("skin"); });
        label("\u00a78ex.: https://minotar.net/skin/NomeDoJogador", rx, cy + 61, MUTED);

        label("Equipar (copia o item da sua m\u00e3o):", rx, cy + 80, MUTED);
        String[] slots = {"M\u00e3o", "Cabe\u00e7a", "Peito", "Pernas", "P\u00e9s"};
        String[] args = {"mao", "cabeca", "peito", "pernas", "pes"};
        // With rw = 210, each slot button is 40 px wide and placed every 42 px, so the five fill
        // 208 px.
        int bw = (rw - 8) / 5;
        for (int i = 0; i < 5; i++) {
            final String arg = args[i];
            button(slots[i], rx + i * (bw + 2), cy + 92, bw, 14, mx, my, false, ACCENT, () -> send("equipar", arg));
        }

        button("Trazer para c\u00e1 (novo posto)", rx, cy + 114, rw, 14, mx, my, false, GOOD, () -> send("posto"));

        // The first click only arms; the second sends "remover". confirmRemove is cleared by
        // switching tabs, and a new screen starts with it false.
        button(confirmRemove ? "Clique de novo para confirmar" : "Remover guarda", rx, cy + 134, rw, 16, mx, my, confirmRemove, BAD, () -> {
            if (confirmRemove) send("remover"); else confirmRemove = true;
        });
    }

    // ===== aba Visão =====

    private void drawVisao(int mx, int my) {
        int cx = x0 + 10, cy = y0 + 46;
        // Without a vision cone this tab offers only the add button; fieldVisible hides and blocks
        // its fields in the same state.
        if (!data.func_74767_n("vision")) {
            label("Esta entidade ainda n\u00e3o tem cone de vis\u00e3o.", cx, cy + 10, TEXT);
            label("\u00a78Funciona com qualquer entidade, inclusive NPCs do CustomNPCs.", cx, cy + 24, MUTED);
            button("Adicionar vis\u00e3o", cx, cy + 42, 120, 16, mx, my, false, GOOD, () -> send("visao", "adicionar"));
            return;
        }

        numRow("Alcance (blocos)", "range", cx, cy, mx, my);
        numRow("\u00c2ngulo de vis\u00e3o (graus)", "fov", cx, cy + 20, mx, my);
        numRow("Altura (blocos)", "height", cx, cy + 40, mx, my);
        drawFovPreview(x0 + W - 36, cy + 34, 24, data.func_74760_g("fov"));

        label("Comando ao detectar", cx, cy + 70, TEXT);
        int bx = x0 + W - 10 - 66;
        button("OK", bx, cy + 82, 30, 14, mx, my, false, GOOD, () -> apply("cmd"));
        button("Limpar", bx + 32, cy + 82, 34, 14, mx, my, false, ACCENT, () -> { fields.get("cmd").func_146180_a(""); apply("cmd"); });
        label("\u00a78Use {player} {x} {y} {z} {npc}; separe v\u00e1rios com ;;", cx, cy + 100, MUTED);
        label("\u00a78Ex.: tp {player} 100 64 200   (vazio = comandos da config)", cx, cy + 111, MUTED);

        // Only a non-guard can drop its cone here.
        if (!guard) {
            button("Remover vis\u00e3o", cx, cy + 150, 110, 16, mx, my, false, BAD, () -> send("visao", "remover"));
        }
    }

    /** Mini-mapa do cone de visão (vista de cima): o leque com o ângulo de visão. */
    private void drawFovPreview(int cx, int cy, int r, float fov) {
        // Angles above 360 are capped so the fan never wraps past a full circle.
        fov = Math.min(360, fov);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        Tessellator tess = Tessellator.field_78398_a;
        // In a triangle fan the first vertex is the apex and each later pair forms one slice.
        tess.func_78371_b(GL11.GL_TRIANGLE_FAN); // triângulos em leque
        tess.func_78370_a(0xFF, 0xE6, 0x96, 0x8C);
        // The apex sits 0.6r below cy, so the fan's radius reaches above the given centre.
        tess.func_78377_a(cx, cy + r * 0.6, 0);
        int steps = 24;
        for (int i = 0; i <= steps; i++) {
            // 25 rim vertices step from -fov/2 to +fov/2; with sin for x and minus cos for y, 0
            // degrees points straight up, so fov 90 spans from -45 to +45 around the upward
            // direction.
            double a = Math.toRadians(-fov / 2 + (fov * i) / steps);
            tess.func_78377_a(cx + Math.sin(a) * r, cy + r * 0.6 - Math.cos(a) * r, 0);
        }
        tess.func_78381_a();
        GL11.glEnable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        // A 4x4 accent square marks the apex where the entity stands.
        func_73734_a(cx - 2, (int) (cy + r * 0.6) - 2, cx + 2, (int) (cy + r * 0.6) + 2, ACCENT);
    }

    // ===== aba Movimento =====

    private void drawMovimento(int mx, int my) {
        int cx = x0 + 10, cy = y0 + 46;
        // The mode int both selects the highlighted button and decides whether the sweep rows are
        // drawn bright.
        int mode = data.func_74762_e("mode");

        label("Modo", cx, cy + 3, TEXT);
        for (int i = 0; i < 3; i++) {
            final String arg = MODE_ARGS[i];
            button(MODE_LABELS[i], cx + 60 + i * 72, cy, 70, 14, mx, my, mode == i, ACCENT, () -> send("modo", arg));
        }

        numRow("Dire\u00e7\u00e3o base (graus)", "yaw", cx, cy + 24, mx, my);
        button("Minha dir.", cx + 238, cy + 24, 62, 14, mx, my, false, GOOD, () -> send("direcao"));

        // The sweep rows stay editable in every mode; only their colour reflects whether sweep
        // mode is active.
        int sc = (mode == EntityGuard.MODE_SWEEP) ? TEXT : MUTED;
        label("Giro \u00a78(modo girando, centrado na dire\u00e7\u00e3o base)", cx, cy + 48, sc);
        numRow("Arco total (graus)", "arc", cx, cy + 60, mx, my);
        numRow("Velocidade (graus/s)", "speed", cx, cy + 80, mx, my);
        numRow("Pausa nas pontas (s)", "pause", cx, cy + 100, mx, my);

        numRow("Velocidade de caminhada", "walk", cx, cy + 128, mx, my);
        label("\u00a78Patrulha: configure os pontos na aba Rota.", cx, cy + 150, MUTED);
    }

    // ===== aba Rota =====

    private void drawRota(int mx, int my) {
        int cx = x0 + 10, cy = y0 + 46, cw = W - 20;
        // Points come straight from the tag, so the list changes only after a server echo.
        NBTTagList wps = data.func_150295_c("waypoints", 10);
        int n = wps.func_74745_c();

        label("Pontos da rota: \u00a7f" + n, cx, cy + 3, TEXT);
        boolean ping = data.func_74767_n("pingPong");
        button("Loop", cx + cw - 120, cy, 50, 14, mx, my, !ping, ACCENT, () -> send("rota", "loop"));
        button("Vai e volta", cx + cw - 68, cy, 68, 14, mx, my, ping, ACCENT, () -> send("rota", "vaivem"));

        // lista rolável de pontos
        int ly = cy + 18, rowH = 14;
        func_73734_a(cx, ly, cx + cw, ly + ROUTE_ROWS * rowH, PANEL_ALT);
        if (n == 0) label("\u00a78Nenhum ponto ainda.", cx + 6, ly + 4, MUTED);
        // The scroll is clamped again on each draw because an echo may have shortened the list
        // since the last wheel event.
        routeScroll = Math.max(0, Math.min(routeScroll, Math.max(0, n - ROUTE_ROWS)));
        for (int r = 0; r < ROUTE_ROWS; r++) {
            int idx = r + routeScroll;
            if (idx >= n) break;
            NBTTagCompound wp = wps.func_150305_b(idx);
            int ry = ly + r * rowH;
            if (r % 2 == 1) func_73734_a(cx, ry, cx + cw, ry + rowH, 0x22000000);
            // A NaN yaw marks a point with no look direction, and then the "olha" part is left
            // out.
            float yaw = wp.func_74760_g("yaw");
            String s = "\u00a7e" + (idx + 1) + ". \u00a7f" + (int) Math.floor(wp.func_74769_h("x")) + ", " + (int) Math.floor(wp.func_74769_h("y")) + ", " + (int) Math.floor(wp.func_74769_h("z"))
                    + "  \u00a77pausa " + fmt(wp.func_74760_g("pause")) + "s"
                    + (Float.isNaN(yaw) ? "" : "  olha " + Math.round(yaw) + "\u00b0");
            label(s, cx + 4, ry + 3, TEXT);
            final int idxF = idx;
            // Points are sent with 1-based numbers, matching the numbers shown in each row.
            button("TP", cx + cw - 42, ry + 1, 20, 12, mx, my, false, ACCENT, () -> send("ponto", "tp", String.valueOf(idxF + 1)));
            button("x", cx + cw - 20, ry + 1, 18, 12, mx, my, false, BAD, () -> send("ponto", "remover", String.valueOf(idxF + 1)));
        }
        if (n > ROUTE_ROWS)
            label("\u00a78(roda do mouse: rolar)", cx + cw - 110, ly + ROUTE_ROWS * rowH + 2, MUTED);

        // adicionar ponto
        int ay = cy + 102;
        numRow("Pausa do novo ponto (s)", "wpPause", cx, ay, mx, my);
        // Toggling only flips local state; it is read when a point is added.
        button((lookOnAdd ? "[x]" : "[ ]") + " Ao esperar, olhar para onde estou olhando agora", cx, ay + 18, cw, 14, mx, my, lookOnAdd, ACCENT, () -> lookOnAdd = !lookOnAdd);
        // Moves the add row down 16 px, so the add and clear buttons land at cy+138.
        ay += 16;
        button("Adicionar ponto na minha posi\u00e7\u00e3o", cx, ay + 20, cw - 64, 16, mx, my, false, GOOD, () -> {
            // The typed pause is parsed with a fallback of 2 and reformatted, so "1,50" is sent as
            // "1.5"; it is not clamped here.
            String p = fmt(parse(fields.get("wpPause").func_146179_b(), 2f));
            if (lookOnAdd) send("ponto", "adicionar", p, "olhar");
            else send("ponto", "adicionar", p);
        });
        button("Limpar", cx + cw - 60, ay + 20, 60, 16, mx, my, false, BAD, () -> send("ponto", "limpar"));
        label("\u00a78Ferramenta + Shift + bot\u00e3o direito num bloco = novo ponto ali.", cx, ay + 40, MUTED);
    }

    // ===== widgets desenhados =====

    private void border(int x, int y, int w, int h, int color) {
        func_73734_a(x, y, x + w, y + 1, color);
        func_73734_a(x, y + h - 1, x + w, y + h, color);
        func_73734_a(x, y, x + 1, y + h, color);
        func_73734_a(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * Active and hovered buttons draw the same; hover is returned, and a null action draws a
     * button that cannot be clicked.
     */
    private boolean button(String label, int x, int y, int w, int h, int mx, int my, boolean active, int accent, Runnable action) {
        boolean hov = mx >= x && mx < x + w && my >= y && my < y + h;
        func_73734_a(x, y, x + w, y + h, active ? HOVER : (hov ? HOVER : PANEL_ALT));
        border(x, y, w, h, active ? accent : (hov ? accent : BORDER));
        int color = active ? 0xFFFFFFFF : (hov ? 0xFFFFFFFF : accent);
        // The label is centred horizontally, and (h-8)/2 centres the 8 px font vertically.
        field_146289_q.func_78276_b(label, x + (w - field_146289_q.func_78256_a(label)) / 2, y + (h - 8) / 2, color);
        if (action != null) hits.add(new Hit(x, y, w, h, action));
        return hov;
    }

    private void label(String s, int x, int y, int color) {
        field_146289_q.func_78276_b(s, x, y, color);
    }

    /** Uma linha rótulo + [-] + caixinha numérica + [+]. A caixinha mora em x+168 (ver numField). */
    private void numRow(String text, String key, int x, int y, int mx, int my) {
        // The label is drawn 3 px lower to line up with the 14 px controls; the - and + buttons
        // frame the box that numField placed at x+168, with - at x+150 and + at x+216.
        label(text, x, y + 3, TEXT);
        button("-", x + 150, y, 16, 14, mx, my, false, ACCENT, () -> bump(key, -1));
        button("+", x + 216, y, 16, 14, mx, my, false, ACCENT, () -> bump(key, 1));
    }
}
