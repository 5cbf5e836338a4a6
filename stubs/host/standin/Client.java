// Stand-in host support: the one game client of this process (not a Minecraft class).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The in-process client: a client world that mirrors the server world of its player (the plain
 * stand-in for chunk and entity sync), a client player with the same entity id, the client tick,
 * one rendered frame per tick, and the player's keyboard and mouse.
 */
public final class Client {
    /** Frames follow their tick at once, so entities are drawn where that tick left them. */
    private static final float PARTIAL_TICKS = 1.0F;

    private static Minecraft mc;
    private static EntityPlayerMP serverPlayer;
    /** The server world the client world mirrors. */
    private static World serverWorld;
    /** The jump key goes up again after the tick that follows the `jump` verb. */
    private static boolean releaseJump;
    private static final RenderGlobal renderGlobal = new RenderGlobal();
    private static final List<String> VERBS = Arrays.asList(
            "key", "jump", "mouse", "button", "wheel", "click", "type", "enter", "esc", "backspace");

    // The last frame, for the `screen` verb (the font, tessellator and renderers keep the rest).
    private static boolean framed;
    private static GuiScreen frameScreen;
    private static String frameLook = "nothing";
    private static String frameHand = "";
    private static String frameOverlay = "none";
    private static String frameHud = "";
    private static java.util.Set<Integer> frameHudColours = new HashSet<Integer>();

    private Client() {}

    // ---------------------------------------------------------------- connection

    /** The player logs in on this client: the client world and player appear. */
    public static void connect(EntityPlayerMP player) {
        mc = Minecraft.start();
        Keyboard.reset();
        Mouse.reset();
        serverPlayer = player;
        framed = false;
        enterWorld(player.field_70170_p);
        sync();
    }

    public static boolean isConnected() {
        return mc != null && serverPlayer != null && mc.field_71439_g != null;
    }

    /** The player leaves: the open screen closes and the client world goes away. */
    public static void disconnect() {
        if (mc == null) return;
        if (mc.field_71462_r != null) mc.func_147108_a(null);
        mc.field_71441_e = null;
        mc.field_71439_g = null;
        mc.field_71451_h = null;
        mc.field_71476_x = null;
        serverPlayer = null;
        serverWorld = null;
        releaseJump = false;
        framed = false;
        Keyboard.reset();
        Mouse.reset();
    }

    /** The client's own player, brought up to date with its server player first. */
    public static EntityClientPlayerMP player() {
        if (!isConnected()) return null;
        copy(serverPlayer, mc.field_71439_g);
        return mc.field_71439_g;
    }

    /** A chat line the client sends: the server runs a command, or shows the line to everyone. */
    public static void sendChat(String line) {
        if (serverPlayer == null) return;
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(serverPlayer, line);
            return;
        }
        // Unlike the game, no ServerChatEvent is posted and the line goes out as plain text rather
        // than through the chat.type.text translation.
        ChatComponentText msg = new ChatComponentText("<" + serverPlayer.func_70005_c_() + "> " + line);
        for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(server.func_71203_ab().field_72404_b)) {
            p.func_145747_a(msg);
        }
    }

    // ---------------------------------------------------------------- the tick

    /**
     * One client tick: ClientTickEvent START, the open screen's input and update, the world sync
     * and the players' own ticks, ClientTickEvent END; then one frame.
     */
    public static void tick() {
        if (mc == null) return;
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (isConnected()) {
            processInput();
            if (mc.field_71462_r != null) mc.field_71462_r.func_73876_c();
            sync();
            // Only players tick on the client here; other copies change only through sync, while
            // the game ticks every client entity.
            for (Entity e : new ArrayList<Entity>(mc.field_71441_e.field_72996_f)) {
                if (e instanceof EntityPlayer && !e.field_70128_L) e.onUpdate();
            }
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (releaseJump) {
            releaseJump = false;
            Keyboard.setKey(Keyboard.KEY_SPACE, ' ', false);
            processInput();
        }
        if (isConnected()) frame();
    }

    /**
     * Brings the client world up to date with its server world: new entities get a client copy
     * (same entity id), every copy takes its entity's state, and copies of entities gone from the
     * server leave. A dimension change gives a new client world and player; so does a respawn
     * (a new player); death closes the open screen.
     */
    public static void sync() {
        if (!isConnected()) return;
        EntityClientPlayerMP self = mc.field_71439_g;
        if (serverPlayer.field_70170_p != serverWorld) {
            enterWorld(serverPlayer.field_70170_p);
        } else if (self.field_70128_L && !serverPlayer.field_70128_L) {
            mc.field_71441_e.removeEntity(self);
            addOwnPlayer(mc.field_71441_e);
        } else if (!self.field_70128_L && serverPlayer.field_70128_L && mc.field_71462_r != null) {
            mc.func_147108_a(null);
        }
        World cw = mc.field_71441_e;
        Set<Integer> present = new HashSet<Integer>();
        for (Entity se : new ArrayList<Entity>(serverWorld.field_72996_f)) {
            Entity ce = cw.func_73045_a(se.func_145782_y());
            if (ce == null) ce = makeCopy(se, cw);
            if (ce == null) continue;
            copy(se, ce);
            present.add(ce.func_145782_y());
        }
        for (Entity ce : new ArrayList<Entity>(cw.field_72996_f)) {
            if (!present.contains(ce.func_145782_y()) && ce != mc.field_71439_g) cw.removeEntity(ce);
        }
    }

    /** A new client world showing the server world's blocks, with a new client player in it. */
    private static void enterWorld(World sw) {
        if (mc.field_71462_r != null) mc.func_147108_a(null);
        serverWorld = sw;
        World cw = new World(sw.dimension, true, sw);
        mc.field_71441_e = cw;
        mc.field_71476_x = null;
        addOwnPlayer(cw);
    }

    private static void addOwnPlayer(World cw) {
        EntityClientPlayerMP p = new EntityClientPlayerMP(cw, serverPlayer.func_70005_c_());
        p.setEntityId(serverPlayer.func_145782_y());
        copy(serverPlayer, p);
        cw.addEntity(p);
        mc.field_71439_g = p;
        mc.field_71451_h = p;
    }

    /** A client copy of a server entity (by its EntityList name; players as other players). */
    private static Entity makeCopy(Entity se, World cw) {
        Entity ce;
        if (se instanceof EntityPlayer) {
            ce = new EntityOtherPlayerMP(cw, se.func_70005_c_());
        } else {
            String name = EntityList.func_75621_b(se);
            ce = name == null ? null : EntityList.createEntityByName(name, cw);
            if (ce == null) return null;
        }
        ce.setEntityId(se.func_145782_y());
        cw.addEntity(ce);
        return ce;
    }

    /** The client copy takes the server entity's state. */
    private static void copy(Entity from, Entity to) {
        to.field_70165_t = from.field_70165_t;
        to.field_70163_u = from.field_70163_u;
        to.field_70161_v = from.field_70161_v;
        to.field_70169_q = from.field_70169_q;
        to.field_70167_r = from.field_70167_r;
        to.field_70166_s = from.field_70166_s;
        to.field_70142_S = from.field_70142_S;
        to.field_70137_T = from.field_70137_T;
        to.field_70136_U = from.field_70136_U;
        to.field_70177_z = from.field_70177_z;
        to.field_70125_A = from.field_70125_A;
        to.field_70126_B = from.field_70126_B;
        to.prevRotationPitch = from.prevRotationPitch;
        to.field_70159_w = from.field_70159_w;
        to.field_70181_x = from.field_70181_x;
        to.field_70179_y = from.field_70179_y;
        to.field_70145_X = from.field_70145_X;
        to.field_70128_L = from.field_70128_L;
        to.field_70129_M = from.field_70129_M;
        to.width = from.width;
        to.field_70131_O = from.field_70131_O;
        to.field_70143_R = from.field_70143_R;
        to.onGround = from.onGround;
        to.ticksExisted = from.ticksExisted;
        to.field_70121_D = from.field_70121_D.copy();
        to.getDataWatcher().copyFrom(from.getDataWatcher());
        if (from instanceof EntityLivingBase && to instanceof EntityLivingBase) {
            EntityLivingBase f = (EntityLivingBase) from, t = (EntityLivingBase) to;
            t.field_70759_as = f.field_70759_as;
            t.field_70758_at = f.field_70758_at;
            t.field_70761_aq = f.field_70761_aq;
            t.deathTime = f.deathTime;
        }
        if (from instanceof EntityLiving) {
            for (int slot = 0; slot < 5; slot++) to.func_70062_b(slot, copyStack(from.getEquipmentInSlot(slot)));
        }
        if (from instanceof EntityPlayer && to instanceof EntityPlayer) {
            EntityPlayer f = (EntityPlayer) from, t = (EntityPlayer) to;
            ItemStack[] src = f.field_71071_by.field_70462_a, dst = t.field_71071_by.field_70462_a;
            for (int i = 0; i < src.length && i < dst.length; i++) dst[i] = copyStack(src[i]);
            t.field_71071_by.currentItem = f.field_71071_by.currentItem;
            t.field_71075_bZ.field_75098_d = f.field_71075_bZ.field_75098_d;
            t.field_71075_bZ.field_75101_c = f.field_71075_bZ.field_75101_c;
        }
    }

    private static ItemStack copyStack(ItemStack s) {
        return s == null ? null : s.func_77946_l();
    }

    // ---------------------------------------------------------------- the frame

    /**
     * One frame, posting the render events where the game does: entities (players through
     * RenderPlayerEvent.Pre), RenderWorldLastEvent, the hand, the block overlay (only with the
     * eyes inside an opaque block), the HUD (Pre ALL, Pre HELMET, Post HELMET, Post ALL), then the
     * open screen's drawScreen.
     */
    private static void frame() {
        float pt = PARTIAL_TICKS;
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, pt));
        mc.field_71466_p.clearDrawn();
        Tessellator.field_78398_a.resetFrame();
        RenderGlobal.clearDrawn();
        GuiTextField.clearDrawn();
        GuiInventory.clearDrawn();
        RenderManager rm = RenderManager.field_78727_a;
        rm.clearRendered();
        framed = true;

        EntityClientPlayerMP player = mc.field_71439_g;
        World world = mc.field_71441_e;
        mc.field_71476_x = lookedAt(player, world);
        frameLook = describe(mc.field_71476_x);

        Entity viewer = mc.field_71451_h != null ? mc.field_71451_h : player;
        rm.cacheActiveRenderInfo(viewer, pt);
        // Every entity but the viewer is drawn, with none of the game's distance or frustum
        // culling.
        for (Entity e : new ArrayList<Entity>(world.field_72996_f)) {
            if (e != viewer) rm.renderEntitySimple(e, pt);
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(renderGlobal, pt));

        boolean handHidden = MinecraftForge.EVENT_BUS.post(new RenderHandEvent(renderGlobal, pt, 2));
        ItemStack held = player.func_71045_bC();
        frameHand = handHidden ? "hidden (RenderHandEvent cancelled)"
                : "drawn" + (held != null ? ", holding " + held + " " + drawnItem(held, player) : "");

        frameOverlay = "none";
        if (player.isEntityInsideOpaqueBlock()) {
            int x = MathHelper.func_76128_c(player.field_70165_t);
            int y = MathHelper.func_76128_c(player.field_70121_D.field_72338_b + player.func_70047_e());
            int z = MathHelper.func_76128_c(player.field_70161_v);
            Block b = world.func_147439_a(x, y, z);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(player, pt,
                    RenderBlockOverlayEvent.OverlayType.BLOCK, b, x, y, z));
            frameOverlay = b.getName() + " at " + x + " " + y + " " + z
                    + (cancelled ? ": hidden (RenderBlockOverlayEvent cancelled)" : ": drawn");
        }

        ScaledResolution res = new ScaledResolution(mc, mc.displayWidth, mc.displayHeight);
        int w = res.func_78326_a(), h = res.func_78328_b();
        int mx = Mouse.getX() * w / mc.displayWidth;
        int my = h - Mouse.getY() * h / mc.displayHeight - 1;
        RenderGameOverlayEvent hud = new RenderGameOverlayEvent(pt, res, mx, my);
        Tessellator.field_78398_a.recordColours(true);
        // Only the ALL and HELMET elements are posted; GuiIngameForge also posts others, such as
        // CROSSHAIRS, HEALTH and HOTBAR.
        if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(hud, RenderGameOverlayEvent.ElementType.ALL))) {
            frameHud = "hidden (RenderGameOverlayEvent.Pre ALL cancelled)";
        } else {
            boolean helmet = !MinecraftForge.EVENT_BUS.post(
                    new RenderGameOverlayEvent.Pre(hud, RenderGameOverlayEvent.ElementType.HELMET));
            if (helmet) {
                MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(hud, RenderGameOverlayEvent.ElementType.HELMET));
            }
            MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(hud, RenderGameOverlayEvent.ElementType.ALL));
            frameHud = helmet ? "drawn" : "drawn without the helmet overlay";
        }
        frameHudColours = Tessellator.field_78398_a.recordColours(false);

        frameScreen = mc.field_71462_r;
        if (frameScreen != null) frameScreen.func_73863_a(mx, my, pt);
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, pt));
    }

    /** The held item as the game draws it: its name, colour, glint (pass 0) and tooltip lines. */
    private static String drawnItem(ItemStack held, EntityPlayer player) {
        List<String> tooltip = new ArrayList<String>();
        held.func_77973_b().func_77624_a(held, player, tooltip, false);
        StringBuilder sb = new StringBuilder("\"" + held.func_82833_r() + "\"");
        sb.append(String.format(Locale.ROOT, " colour %06X", held.func_77973_b().func_82790_a(held, 0) & 0xFFFFFF));
        if (held.func_77973_b().hasEffect(held, 0)) sb.append(" glint");
        for (String line : tooltip) sb.append(" tooltip \"").append(line).append('"');
        return sb.toString();
    }

    /**
     * The block or entity under the crosshair: blocks within 4.5 (creative 5), entities within 3
     * (creative 5) and nearer than the block.
     */
    private static MovingObjectPosition lookedAt(EntityClientPlayerMP p, World w) {
        boolean creative = p.field_71075_bZ.field_75098_d;
        double blockReach = creative ? 5.0 : 4.5;
        // Creative entity reach is 5 here, where the game's getMouseOver allows 6.
        double entityReach = creative ? 5.0 : 3.0;
        Vec3 eye = Vec3.func_72443_a(p.field_70165_t, p.field_70121_D.field_72338_b + p.func_70047_e(), p.field_70161_v);
        Vec3 look = p.func_70676_i(PARTIAL_TICKS);
        Vec3 blockEnd = eye.func_72441_c(look.field_72450_a * blockReach, look.field_72448_b * blockReach,
                look.field_72449_c * blockReach);
        MovingObjectPosition block = w.func_147447_a(eye, blockEnd, false, false, false);

        double limit = Math.min(entityReach, block != null ? eye.func_72438_d(block.field_72307_f) : blockReach);
        Vec3 entityEnd = eye.func_72441_c(look.field_72450_a * entityReach, look.field_72448_b * entityReach,
                look.field_72449_c * entityReach);
        Entity best = null;
        Vec3 bestHit = null;
        double bestDist = limit;
        for (Entity e : w.field_72996_f) {
            if (e == p || !e.func_70067_L()) continue;
            AxisAlignedBB box = e.field_70121_D.func_72314_b(0.1, 0.1, 0.1);
            Vec3 hit;
            if (box.func_72318_a(eye)) {
                hit = eye;
            } else {
                MovingObjectPosition m = box.func_72327_a(eye, entityEnd);
                if (m == null) continue;
                hit = m.field_72307_f;
            }
            double d = eye.func_72438_d(hit);
            if (d < bestDist || (best == null && d <= bestDist)) {
                best = e;
                bestHit = hit;
                bestDist = d;
            }
        }
        if (best != null) return new MovingObjectPosition(best, bestHit);
        return block;
    }

    // ---------------------------------------------------------------- input

    /**
     * The client's input verbs: `key NAME down|up`, `jump`, `mouse X Y`, `button down|up`,
     * `wheel N`, `click X Y`, `type TEXT`, `enter`, `esc`, `backspace`, `screen`. False for any
     * other verb.
     */
    public static boolean input(String verb, String[] a, String line) {
        if (verb.equals("screen")) {
            Out.println(screenDump());
            return true;
        }
        if (!VERBS.contains(verb)) return false;
        requireClient();
        if (verb.equals("key")) setKey(a[0], a[1].equals("down"));
        else if (verb.equals("jump")) jump();
        else if (verb.equals("mouse")) mouse(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
        else if (verb.equals("button")) button(a[0].equals("down"));
        else if (verb.equals("wheel")) wheel(Integer.parseInt(a[0]));
        else if (verb.equals("click")) click(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
        else if (verb.equals("type")) type(line.replaceFirst("^type\\s", ""));
        else if (verb.equals("enter")) press(Keyboard.KEY_RETURN, '\r');
        else if (verb.equals("esc")) press(Keyboard.KEY_ESCAPE, (char) 0);
        else press(Keyboard.KEY_BACK, '\b');
        return true;
    }

    private static void requireClient() {
        if (!isConnected()) throw new IllegalStateException("no client: the first player to log in has it");
    }

    /** Holds a key down or lets it up (LWJGL key names: LSHIFT, SPACE, D, ESCAPE...). */
    public static void setKey(String name, boolean down) {
        int code = Keyboard.getKeyIndex(name);
        if (code == Keyboard.KEY_NONE) throw new IllegalArgumentException("unknown key " + name);
        Keyboard.setKey(code, charOf(code), down);
        processInput();
    }

    private static char charOf(int code) {
        if (code == Keyboard.KEY_SPACE) return ' ';
        if (code == Keyboard.KEY_RETURN) return '\r';
        if (code == Keyboard.KEY_BACK) return '\b';
        String name = Keyboard.getKeyName(code);
        return name != null && name.length() == 1 ? Character.toLowerCase(name.charAt(0)) : (char) 0;
    }

    /** The jump key, held for the next tick. */
    public static void jump() {
        requireClient();
        Keyboard.setKey(Keyboard.KEY_SPACE, ' ', true);
        processInput();
        releaseJump = true;
    }

    /** Moves the cursor to (x, y) in screen (GUI) coordinates. */
    public static void mouse(int x, int y) {
        requireClient();
        ScaledResolution res = new ScaledResolution(mc, mc.displayWidth, mc.displayHeight);
        int scale = res.getScaleFactor();
        Mouse.setPosition(x * scale, (res.func_78328_b() - 1 - y) * scale);
        processInput();
    }

    /** Presses or releases the left mouse button at the cursor. */
    public static void button(boolean down) {
        requireClient();
        Mouse.setButton(0, down);
        processInput();
    }

    /** Turns the mouse wheel (positive = up) at the cursor. */
    public static void wheel(int amount) {
        requireClient();
        Mouse.addWheel(amount);
        processInput();
    }

    /** A left click at (x, y) in screen coordinates. */
    public static void click(int x, int y) {
        mouse(x, y);
        button(true);
        button(false);
    }

    /** Types the text into the open screen, one key press per character. */
    public static void type(String text) {
        requireClient();
        for (char c : text.toCharArray()) {
            int code = Keyboard.keyForChar(c);
            Keyboard.setKey(code, c, true);
            processInput();
            Keyboard.setKey(code, c, false);
            processInput();
        }
    }

    /** Presses and releases one key. */
    public static void press(int key, char c) {
        requireClient();
        Keyboard.setKey(key, c, true);
        processInput();
        Keyboard.setKey(key, c, false);
        processInput();
    }

    /** Hands the queued mouse and key events to the open screen (they are dropped with none open). */
    private static void processInput() {
        // Unlike the game, no key binding receives these events when no screen is open.
        while (Mouse.next()) {
            if (mc != null && mc.field_71462_r != null) mc.field_71462_r.func_146274_d();
        }
        while (Keyboard.next()) {
            if (mc != null && mc.field_71462_r != null) mc.field_71462_r.handleKeyboardInput();
        }
    }

    // ---------------------------------------------------------------- the `screen` verb

    /** The last frame: screen, look target, strings, buttons, fields, outlines, entities, counts. */
    public static String screenDump() {
        if (!isConnected()) return "[screen] no client";
        if (!framed) return "[screen] no frame yet";
        StringBuilder sb = new StringBuilder();
        GuiScreen s = frameScreen;
        sb.append("[screen] ").append(s == null ? "none" : s.getClass().getSimpleName()
                + " " + s.field_146294_l + "x" + s.field_146295_m);
        line(sb, "looking at " + frameLook);
        line(sb, "hud " + frameHud + "; hand " + frameHand + "; block overlay " + frameOverlay);
        if (!frameHudColours.isEmpty()) {
            StringBuilder cs = new StringBuilder("hud fills");
            for (int c : frameHudColours) cs.append(String.format(Locale.ROOT, " %08X", c));
            line(sb, cs.toString());
        }
        for (FontRenderer.DrawnString d : mc.field_71466_p.getDrawn()) {
            line(sb, String.format(Locale.ROOT, "text \"%s\" at %d,%d colour %08X", d.text, d.x, d.y, d.color));
        }
        if (s != null) {
            for (GuiButton b : s.getButtons()) {
                line(sb, "button " + b.field_146127_k + " \"" + b.displayString + "\" at " + b.xPosition + ","
                        + b.yPosition + " " + b.width + "x" + b.height
                        + (b.field_146124_l ? "" : " disabled") + (b.visible ? "" : " hidden"));
            }
        }
        for (GuiTextField f : GuiTextField.drawnFields()) {
            line(sb, "field \"" + f.func_146179_b() + "\" at " + f.xPosition + "," + f.yPosition + " width " + f.width
                    + (f.func_146206_l() ? " focused" : ""));
        }
        for (GuiInventory.DrawnEntity d : GuiInventory.drawnEntities()) {
            line(sb, "gui entity " + entityName(d.entity) + " at " + d.x + "," + d.y + " scale " + d.scale);
        }
        for (RenderGlobal.Outline o : RenderGlobal.outlines()) {
            AxisAlignedBB b = o.box;
            line(sb, String.format(Locale.ROOT, "outline %.2f %.2f %.2f -> %.2f %.2f %.2f colour %06X",
                    b.minX, b.field_72338_b, b.minZ, b.maxX, b.field_72337_e, b.maxZ, o.color & 0xFFFFFF));
        }
        for (RenderManager.RenderedEntity r : RenderManager.field_78727_a.getRendered()) {
            String where = String.format(Locale.ROOT, "%.2f %.2f %.2f", r.x + RenderManager.field_78725_b,
                    r.y + RenderManager.field_78726_c, r.z + RenderManager.field_78723_d);
            line(sb, "entity " + entityName(r.entity) + " at " + where + " by " + r.renderer.getClass().getSimpleName()
                    + (r.turned.isEmpty() ? "" : " turned" + r.turned)
                    + (r.note != null ? " " + r.note : " texture " + texture(r.texture)));
        }
        Tessellator t = Tessellator.field_78398_a;
        line(sb, "vertices " + t.getFrameVertices() + " in " + t.getFrameDraws() + " draws");
        return sb.toString();
    }

    private static void line(StringBuilder sb, String s) {
        sb.append('\n').append("  ").append(s);
    }

    private static String entityName(Entity e) {
        String kind = e instanceof EntityPlayer ? "player" : EntityList.func_75621_b(e);
        if (kind == null) kind = e.getClass().getSimpleName();
        String name = e instanceof EntityPlayer || (e instanceof EntityLiving && ((EntityLiving) e).func_94056_bM())
                ? " \"" + Out.plain(e.func_70005_c_()) + "\"" : "";
        return "#" + e.func_145782_y() + " " + kind + name;
    }

    private static String texture(ResourceLocation rl) {
        if (rl == null) return "none";
        ITextureObject t = mc.func_110434_K().getTexture(rl);
        if (t instanceof ThreadDownloadImageData) {
            ThreadDownloadImageData d = (ThreadDownloadImageData) t;
            return rl + (d.hasImage() ? " (downloaded " + d.getImage().getWidth() + "x" + d.getImage().getHeight() + ")"
                    : " (downloading " + d.getImageUrl() + ", showing " + d.getFallback() + ")");
        }
        if (t instanceof SimpleTexture && ((SimpleTexture) t).getImage() != null) {
            SimpleTexture st = (SimpleTexture) t;
            return rl + " (" + st.getImage().getWidth() + "x" + st.getImage().getHeight() + ")";
        }
        return rl + (t == null ? " (missing)" : "");
    }

    private static String describe(MovingObjectPosition m) {
        if (m == null) return "nothing";
        if (m.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY) return "entity " + entityName(m.field_72308_g);
        Block b = mc.field_71441_e.func_147439_a(m.field_72311_b, m.field_72312_c, m.field_72309_d);
        return "block " + b.getName() + " at " + m.field_72311_b + " " + m.field_72312_c + " " + m.field_72309_d
                + " side " + m.sideHit;
    }
}
