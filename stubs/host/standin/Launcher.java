// Stand-in host support: the launcher that plays FML, the integrated server and the one client (not a Minecraft class).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.welnoza.eisenstealth.EisenStealthMod;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Usage: Launcher RUN_DIR [SESSION_FILE]. Loads the mod as FML does, starts the integrated server on
 * RUN_DIR/world, then plays the session (one verb a line, from the file or standard input).
 */
public final class Launcher {
    public static File runDir;
    public static MinecraftServer server;
    /** Milliseconds one tick takes on the wall clock (the game's pace). */
    public static long tickMillis = 50;
    private static long lastTick;

    private Launcher() {}

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: Launcher RUN_DIR [SESSION_FILE]");
            System.exit(2);
        }
        Reader in = args.length > 1 ? new FileReader(args[1]) : new InputStreamReader(System.in, "UTF-8");
        start(new File(args[0]));
        try {
            new Session().run(new BufferedReader(in));
        } finally {
            stop();
        }
    }

    /** Plays a whole session on a run folder (start, verbs, stop) and returns all it printed. */
    public static String play(File dir, String session) throws IOException {
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        java.io.PrintStream ps = new java.io.PrintStream(buf, true, "UTF-8");
        java.io.PrintStream oldOut = Out.out, oldSystem = System.out;
        Out.out = ps;
        System.setOut(ps);
        try {
            start(dir);
            try {
                new Session().run(new BufferedReader(new java.io.StringReader(session)));
            } finally {
                stop();
            }
        } finally {
            Out.out = oldOut;
            System.setOut(oldSystem);
        }
        return buf.toString("UTF-8");
    }

    /** Loads the mod (FML's part) and starts the server. */
    public static void start(File dir) throws IOException {
        runDir = dir;
        dir.mkdirs();
        // The game's bootstrap: every vanilla block and item is registered before any mod loads.
        net.minecraft.init.Blocks.byName("air");
        net.minecraft.init.Items.byName("stick");
        Fml.reset();
        Fml.load(EisenStealthMod.class, new File(dir, "config"), true);
        startServer();
    }

    static void startServer() throws IOException {
        server = new MinecraftServer(runDir);
        server.loadWorlds();
        Fml.serverStarting(server);
    }

    /** Players leave, the mod hears serverStopping, and the world is saved. */
    public static void stop() throws IOException {
        if (server == null) return;
        for (EntityPlayerMP p : players()) logout(p);
        Fml.serverStopping();
        server.saveWorlds();
        server = null;
    }

    public static List<EntityPlayerMP> players() {
        return new ArrayList<EntityPlayerMP>(server.func_71203_ab().field_72404_b);
    }

    /** One tick at the game's pace: the server, then the client with its frame. */
    public static void tick() {
        long wait = lastTick + tickMillis - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }
        lastTick = System.currentTimeMillis();
        // The server and the client tick in turn on one thread, so the client sees this tick's
        // server changes at once; in the game the integrated server has its own thread.
        server.tick();
        Client.tick();
    }

    public static void logout(EntityPlayerMP p) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.field_70170_p.removeEntity(p);
        server.func_71203_ab().field_72404_b.remove(p);
        if (p.inProcessClient) {
            Client.disconnect();
            SimpleNetworkWrapper.clientPlayer = null;
        }
        Out.println("[logout] " + p.func_70005_c_());
    }

    /** The server drops a client (an unknown message, or a failed check). */
    public static void disconnect(EntityPlayerMP p, String reason) {
        Out.println("[disconnected] " + p.func_70005_c_() + ": " + reason);
        if (server.func_71203_ab().field_72404_b.contains(p)) logout(p);
    }
}
