/*
 * Runs the same short script twice: once on the plain classpath, and once with a bukkit-classes
 * directory added through Play.runWith. The first run must send the guard's command straight to
 * the server console. The second must route it through the Bukkit console dispatcher before the
 * console runs it.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The mod's commands go through Bukkit's console on a hybrid server, else through the server's own. */
public class BukkitBridgeTest {

    /**
     * Creates a fixed guard whose command is "furtivo ajuda", then steps into its view at z 6.5
     * and waits 30 ticks so the command fires.
     */
    private static final String[] SEEN = { "login Ana op", "/furtivo criar fixo", "/furtivo comando furtivo ajuda",
            "move 0.5 64 6.5 180 0", "tick 30" };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void plainForgeRunsTheCommandOnItsConsole() throws Exception {
        String out = Play.run(tmp.getRoot(), SEEN);
        assertTrue(out, out.contains("no Bukkit found"));
        assertTrue(out, out.contains("[console runs] /furtivo ajuda"));
        assertFalse(out, out.contains("[bukkit]"));
    }

    @Test
    public void hybridServerRunsItThroughBukkitsConsole() throws Exception {
        // bukkit-classes is looked up as a sibling of the directory or archive that holds the
        // compiled test classes.
        File testClasses = new File(Play.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        URL bukkit = new File(testClasses.getParentFile(), "bukkit-classes").toURI().toURL();
        // The extra URL puts the Bukkit classes on the run's classpath, which flips the detection
        // message.
        String out = Play.runWith(new URL[] { bukkit }, tmp.getRoot(), SEEN);
        assertTrue(out, out.contains("Bukkit detected"));
        assertTrue(out, out.contains("[bukkit] CONSOLE dispatches: /furtivo ajuda\n[console runs] /furtivo ajuda"));
    }
}
