// Stand-in host support: reads a session of player actions, one verb a line (not a Minecraft class).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDoor;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityEgg;
import net.minecraft.entity.projectile.EntitySnowball;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

/**
 * Reads a session of player actions one line at a time and plays each verb on the integrated
 * server. For the player on this client, it also plays the client's side. Verbs that act on a
 * player use the one picked by login or as. Until there is one they fail with an error line, and
 * like any other runtime failure that error is printed and the next line is read.
 */
public class Session {
    private final Map<String, EntityPlayerMP> byName = new HashMap<String, EntityPlayerMP>();
    private EntityPlayerMP current;

    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash);
            // A tab line keeps its trailing space: "tab /furtivo " lists the sub-commands.
            line = line.trim().startsWith("tab ") ? line.replaceAll("^\\s+", "") : line.trim();
            if (line.isEmpty()) continue;
            try {
                verb(line);
            } catch (RuntimeException ex) {
                Out.println("[error] " + line + ": " + ex);
            }
        }
    }

    public void verb(String line) throws IOException {
        if (line.startsWith("/")) {
            player().mcServer.func_71187_D().func_71556_a(player(), line);
            return;
        }
        String[] w = line.split("\\s+");
        String[] a = Arrays.copyOfRange(w, 1, w.length);
        String v = w[0];
        if (v.equals("login")) login(a[0], has(a, "op"), has(a, "nomod"));
        else if (v.equals("as")) current = byName.get(a[0]);
        else if (v.equals("logout")) { Launcher.logout(player()); byName.remove(player().func_70005_c_()); current = null; }
        else if (v.equals("die")) { player().setHealth(0); player().onDeath(DamageSource.generic); }
        else if (v.equals("respawn")) respawn(player());
        else if (v.equals("dim")) changeDimension(player(), Integer.parseInt(a[0]));
        else if (v.equals("move")) move(a);
        else if (v.equals("look")) { player().field_70177_z = player().field_70759_as = f(a[0]); player().field_70125_A = f(a[1]); }
        else if (v.equals("sneak")) sneak(a[0].equals("on"));
        else if (v.equals("deop")) player().opLevel = 0;
        else if (v.equals("gamemode")) {
            boolean c = a[0].startsWith("c");
            player().field_71075_bZ.field_75098_d = c;
            player().field_71075_bZ.field_75101_c = c;
        }
        else if (v.equals("give")) give(item(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1);
        else if (v.equals("hold")) hold(a[0]);
        else if (v.equals("craft")) craft(a);
        else if (v.equals("tab")) tab(line.substring(4).replaceAll("^\\s+", ""));
        else if (v.equals("setblock")) setblock(a);
        else if (v.equals("spawn")) spawn(a);
        else if (v.equals("use")) use(i(a[0]), i(a[1]), i(a[2]), a.length > 3 ? i(a[3]) : 1);
        else if (v.equals("break")) breakBlock(i(a[0]), i(a[1]), i(a[2]));
        else if (v.equals("attack")) player().attackTargetEntityWithCurrentItem(entity(i(a[0])));
        else if (v.equals("interact")) player().interactWith(entity(i(a[0])));
        else if (v.equals("throw")) throwProjectile(a[0]);
        else if (v.equals("tick")) { int n = a.length > 0 ? i(a[0]) : 1; for (int k = 0; k < n; k++) Launcher.tick(); }
        else if (v.equals("info")) info();
        else if (v.equals("restart")) restart();
        else if (!Client.input(v, a, line)) Out.println("[error] unknown verb: " + v);
    }

    private EntityPlayerMP player() {
        if (current == null) throw new IllegalStateException("no player: use login first");
        return current;
    }

    private static boolean has(String[] a, String word) { return Arrays.asList(a).contains(word); }
    private static int i(String s) { return Integer.parseInt(s); }
    private static float f(String s) { return Float.parseFloat(s); }

    // ---------------------------------------------------------------- joining and leaving

    private void login(String name, boolean op, boolean nomod) {
        // The client's mod list is fixed here and stands in for the list a connecting client would
        // send. Nomod leaves out only eisenstealth, so Fml.checkNetwork can refuse that client.
        Map<String, String> mods = new HashMap<String, String>();
        mods.put("mcp", "9.05");
        mods.put("FML", "7.10.99.99");
        mods.put("Forge", "10.13.4.1614");
        if (!nomod) mods.put("eisenstealth", "1.0.0");
        if (!Fml.checkNetwork(mods, Side.CLIENT)) {
            Out.println("[refused] " + name + ": the server needs mods this client lacks (eisenstealth)");
            return;
        }
        WorldServer world = Launcher.server.worldServerForDimension(0);
        EntityPlayerMP p = new EntityPlayerMP(Launcher.server, world, name);
        p.opLevel = op ? 4 : 0;
        p.hasMod = !nomod;
        p.inProcessClient = !Client.isConnected();
        p.func_70012_b(0.5, 64, 0.5, 0, 0);
        world.func_72838_d(p);
        Launcher.server.func_71203_ab().field_72404_b.add(p);
        byName.put(name, p);
        current = p;
        Out.println("[login] " + name + " id " + p.func_145782_y() + (op ? " (op)" : "")
                + (p.inProcessClient ? " on this client" : " on a server-only client"));
        if (p.inProcessClient) {
            SimpleNetworkWrapper.clientPlayer = p;
            Client.connect(p);
        }
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    private void respawn(EntityPlayerMP p) {
        // The same entity is revived and moved to the fixed spot in dimension 0. The game instead
        // replaces a respawning player with a new entity.
        p.field_70128_L = false;
        p.setHealth(p.getMaxHealth());
        WorldServer home = Launcher.server.worldServerForDimension(0);
        if (p.field_70170_p != home) {
            p.field_70170_p.removeEntity(p);
            home.addEntity(p);
        }
        p.func_70012_b(0.5, 64, 0.5, 0, 0);
        Out.println("[respawn] " + p.func_70005_c_());
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerRespawnEvent(p));
    }

    private void changeDimension(EntityPlayerMP p, int to) {
        int from = p.field_71093_bK;
        // The entity only moves from one world's entity list to the other and keeps its
        // coordinates. There is no portal placement or coordinate scaling as in the game.
        p.field_70170_p.removeEntity(p);
        Launcher.server.worldServerForDimension(to).addEntity(p);
        Out.println("[dimension] " + p.func_70005_c_() + " " + from + " -> " + to);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerChangedDimensionEvent(p, from, to));
    }

    private void restart() throws IOException {
        // Players are copied before stop logs them out. They then log in again as new entities
        // with op level 4 or 0 and the same mod flag, and are put back at their old position and
        // rotation.
        List<EntityPlayerMP> was = Launcher.players();
        Launcher.stop();
        Out.println("[restart] world saved; starting again");
        Launcher.startServer();
        byName.clear();
        current = null;
        for (EntityPlayerMP p : was) {
            login(p.func_70005_c_(), p.opLevel >= 4, !p.hasMod);
            if (current != null) current.func_70012_b(p.field_70165_t, p.field_70163_u, p.field_70161_v, p.field_70177_z, p.field_70125_A);
        }
    }

    // ---------------------------------------------------------------- moving

    private void move(String[] a) {
        EntityPlayerMP p = player();
        float yaw = a.length > 3 ? f(a[3]) : p.field_70177_z;
        float pitch = a.length > 4 ? f(a[4]) : p.field_70125_A;
        p.func_70012_b(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]), yaw, pitch);
        p.field_70759_as = yaw;
    }

    private void sneak(boolean on) {
        player().func_70095_a(on);
        if (player().inProcessClient) Client.setKey("LSHIFT", on);
    }

    // ---------------------------------------------------------------- items

    private static Item item(String name) {
        Item it = (Item) Item.itemRegistry.getObject(name.contains(":") ? name : "eisenstealth:" + name);
        if (it == null) it = (Item) Item.itemRegistry.getObject("minecraft:" + name);
        if (it == null) throw new IllegalArgumentException("no item " + name);
        return it;
    }

    private void give(Item it, int n) {
        player().field_71071_by.func_70441_a(new ItemStack(it, n));
        Out.println("[give] " + player().func_70005_c_() + " " + n + "x " + Item.itemRegistry.func_148750_c(it));
    }

    private void hold(String name) {
        ItemStack[] inv = player().field_71071_by.field_70462_a;
        if (name.equals("empty")) {
            for (int k = 0; k < 9; k++) if (inv[k] == null) { player().field_71071_by.currentItem = k; return; }
            throw new IllegalStateException("no empty hotbar slot");
        }
        Item it = item(name);
        int cur = player().field_71071_by.currentItem;
        for (int k = 0; k < inv.length; k++) {
            if (inv[k] != null && inv[k].func_77973_b() == it) {
                ItemStack t = inv[cur];
                inv[cur] = inv[k];
                inv[k] = t;
                return;
            }
        }
        if (inv[cur] != null) player().field_71071_by.func_70441_a(inv[cur]);
        inv[cur] = new ItemStack(it);
    }

    private void craft(String[] names) {
        List<Item> wanted = new ArrayList<Item>();
        for (String n : names) wanted.add(item(n));
        // Only shapeless recipes are searched. They are matched as an unordered multiset of items
        // with no crafting grid, so the order of the names typed does not matter.
        for (GameRegistry.ShapelessRecipe r : GameRegistry.shapeless) {
            List<Item> need = new ArrayList<Item>(r.inputs);
            if (!sameItems(need, wanted)) continue;
            for (Item it : need) if (!take(it)) {
                Out.println("[craft] missing " + Item.itemRegistry.func_148750_c(it));
                return;
            }
            ItemStack out = r.output.func_77946_l();
            Out.println("[craft] " + player().func_70005_c_() + " made " + out);
            player().field_71071_by.func_70441_a(out);
            return;
        }
        Out.println("[craft] no recipe for " + Arrays.toString(names));
    }

    private static boolean sameItems(List<Item> a, List<Item> b) {
        if (a.size() != b.size()) return false;
        List<Item> rest = new ArrayList<Item>(b);
        for (Item it : a) if (!rest.remove(it)) return false;
        return true;
    }

    private boolean take(Item it) {
        ItemStack[] inv = player().field_71071_by.field_70462_a;
        for (int k = 0; k < inv.length; k++) {
            if (inv[k] != null && inv[k].func_77973_b() == it) {
                if (--inv[k].field_77994_a <= 0) inv[k] = null;
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- commands

    private void tab(String line) {
        List<String> options = player().mcServer.func_71187_D().complete(player(), line.startsWith("/") ? line.substring(1) : line);
        Out.println("[tab] " + (options == null ? "" : String.join(", ", options)));
    }

    // ---------------------------------------------------------------- the world

    private World world() { return player().field_70170_p; }

    private Entity entity(int id) {
        Entity e = world().func_73045_a(id);
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private void setblock(String[] a) {
        int x = i(a[0]), y = i(a[1]), z = i(a[2]);
        Block b = Blocks.byName(a[3]);
        if (b == null) throw new IllegalArgumentException("no block " + a[3]);
        int meta = a.length > 4 ? i(a[4]) : 0;
        world().setBlock(x, y, z, b, meta, 3);
        // A door is placed as a player places it: both halves.
        if (b instanceof BlockDoor && (meta & 8) == 0) world().setBlock(x, y + 1, z, b, 8, 3);
    }

    private void spawn(String[] a) {
        if (!a[0].equals("villager")) throw new IllegalArgumentException("only villagers spawn");
        EntityVillager v = new EntityVillager(world());
        v.func_70012_b(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]), 0, 0);
        world().func_72838_d(v);
        Out.println("[spawn] villager id " + v.func_145782_y());
    }

    /** Right-click on a block: the client's half (event, onItemUseFirst), the server's half, then the client's onItemUse. */
    private void use(int x, int y, int z, int face) {
        EntityPlayerMP p = player();
        float hx = 0.5F, hy = 0.5F, hz = 0.5F;
        net.minecraft.entity.player.EntityPlayer cp = p.inProcessClient ? Client.player() : null;
        if (cp != null) {
            World cw = cp.field_70170_p;
            ItemStack held = cp.func_71045_bC();
            // The client's half and the server's half run one after the other in this process,
            // where the game sends the click to the server as a packet. A client onItemUseFirst
            // that returns true ends the use before the server half runs.
            if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(cp, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, y, z, face, cw))
                    && held != null && held.func_77973_b().onItemUseFirst(held, cp, cw, x, y, z, face, hx, hy, hz)) {
                return;
            }
        }
        World w = p.field_70170_p;
        ItemStack held = p.func_71045_bC();
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(p, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, y, z, face, w))) {
            boolean done = held != null && held.func_77973_b().onItemUseFirst(held, p, w, x, y, z, face, hx, hy, hz);
            if (!done && !(p.func_70093_af() && held != null)) {
                done = w.func_147439_a(x, y, z).func_149727_a(w, x, y, z, p, face, hx, hy, hz);
            }
            if (!done && held != null) held.func_77973_b().func_77648_a(held, p, w, x, y, z, face, hx, hy, hz);
        }
        if (cp != null) {
            ItemStack ch = cp.func_71045_bC();
            if (ch != null) ch.func_77973_b().func_77648_a(ch, cp, cp.field_70170_p, x, y, z, face, hx, hy, hz);
        }
    }

    private void breakBlock(int x, int y, int z) {
        EntityPlayerMP p = player();
        World w = p.field_70170_p;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(p, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, x, y, z, 1, w))) return;
        Block b = w.func_147439_a(x, y, z);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, w, b, w.func_72805_g(x, y, z), p))) {
            Out.println("[break] " + p.func_70005_c_() + " could not break " + b.getName());
            return;
        }
        if (b instanceof BlockDoor) {
            int other = (w.func_72805_g(x, y, z) & 8) != 0 ? y - 1 : y + 1;
            w.setBlock(x, other, z, Blocks.air, 0, 3);
        }
        // The block becomes air with no drops and no tool or hardness check, unlike breaking a
        // block in the game.
        w.setBlock(x, y, z, Blocks.air, 0, 3);
        Out.println("[break] " + p.func_70005_c_() + " broke " + b.getName() + " at " + x + " " + y + " " + z);
    }

    private void throwProjectile(String kind) {
        EntityPlayerMP p = player();
        Entity e;
        if (kind.equals("snowball")) e = new EntitySnowball(p.field_70170_p, p);
        else if (kind.equals("egg")) e = new EntityEgg(p.field_70170_p, p);
        else if (kind.equals("arrow")) e = new EntityArrow(p.field_70170_p, p, 2.0F);
        else throw new IllegalArgumentException("cannot throw " + kind);
        Out.println("[throw] " + p.func_70005_c_() + " threw " + kind + " id " + e.func_145782_y());
        p.field_70170_p.func_72838_d(e);
    }

    // ---------------------------------------------------------------- info

    private void info() {
        for (EntityPlayerMP p : Launcher.players()) {
            StringBuilder inv = new StringBuilder();
            for (ItemStack s : p.field_71071_by.field_70462_a) if (s != null) inv.append(inv.length() > 0 ? ", " : "").append(s);
            Out.println(String.format(Locale.ROOT,
                    "player %s id %d dim %d pos %.2f %.2f %.2f yaw %.1f health %.1f speed %.3f sneaking %b noclip %b creative %b held %s inv [%s]",
                    p.func_70005_c_(), p.func_145782_y(), p.field_71093_bK, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                    p.field_70177_z, p.getHealth(), p.func_110148_a(SharedMonsterAttributes.field_111263_d).getAttributeValue(),
                    p.func_70093_af(), p.field_70145_X, p.field_71075_bZ.field_75098_d, p.func_71045_bC(), inv));
        }
        for (WorldServer w : Launcher.server.worldServers) {
            for (Entity e : w.field_72996_f) {
                if (e instanceof EntityPlayerMP) continue;
                String kind = EntityList.func_75621_b(e);
                Out.println(String.format(Locale.ROOT, "entity %d %s name %s dim %d pos %.2f %.2f %.2f yaw %.1f%s invisible %b",
                        e.func_145782_y(), kind == null ? e.getClass().getSimpleName() : kind, e.func_70005_c_(), w.dimension,
                        e.field_70165_t, e.field_70163_u, e.field_70161_v, e.field_70177_z,
                        e instanceof EntityLivingBase ? String.format(Locale.ROOT, " head %.1f", ((EntityLivingBase) e).field_70759_as) : "",
                        e.func_82150_aj()) + equipment(e));
            }
        }
    }

    /** " equipment [hand, feet, legs, chest, head]" when the entity wears or holds anything. */
    private static String equipment(Entity e) {
        for (ItemStack s : e.getLastActiveItems()) if (s != null) return " equipment " + Arrays.toString(e.getLastActiveItems());
        return "";
    }
}
