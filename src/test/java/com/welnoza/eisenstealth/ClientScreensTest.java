/*
 * Drives the in-process client with scripted clicks, keys and mouse moves, then checks the screen
 * prints, sounds and inventory in the returned output. The tests cover the lock editor and
 * lockpick minigame, guard panel edits and their error text, markers, hints and outlines in the
 * view, and guard skins fetched over HTTP. The skin test serves a generated PNG from a local
 * HttpServer on a free port and stops it in finally, even when the run throws. Clicks use fixed
 * screen coordinates, so moving a widget breaks these scripts.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The lock editor and lockpick minigame, the guard panel, the client view and guard skins, through the launcher's in-process client. */
public class ClientScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void lockEditorLocksAndTheMinigameBreaksAPickAwayFromTheSweetSpot() throws Exception {
        // Mouse far left puts the pick at -90°, at least 5° from any sweet spot (-85..85): wrong for Mestre.
        String out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "setblock 2 64 2 wooden_door",
                "give lock_tool", "hold lock_tool", "use 2 64 2", "tick", "click 150 140", "tick",
                "hold empty", "use 2 64 2", "give lockpick 3", "use 2 64 2", "tick",
                "mouse 0 120", "key SPACE down", "tick 24", "key SPACE up", "esc", "tick", "info");
        // Using the door while holding the lock tool opens the editor.
        assertTrue(out, out.contains("[screen] opened GuiLockEdit"));
        // Clicking at 150, 140 in the editor locks the door at Mestre and closes the editor in the
        // same step.
        assertTrue(out, out.contains("[chat Ana] Trancado (Mestre) em 2, 64, 2.\n[screen] closed GuiLockEdit"));
        assertTrue(out, out.contains("[chat Ana] Trancado (Mestre). Você precisa de uma gazua."));
        assertTrue(out, out.contains("[screen] opened GuiLockpick"));
        // The client plays the break sound at pitch 1.50, then the server plays it at the door
        // block's centre, 2.5 64.5 2.5.
        assertTrue(out, out.contains("[client sound] random.break pitch 1.50\n[sound] random.break at 2.5 64.5 2.5"));
        assertFalse(out, out.contains("random.door_open"));
        assertTrue(out, out.contains("[screen] closed GuiLockpick"));
        // The inventory print still shows the lock tool but no longer a stack of three lockpicks,
        // so the broken pick was used up.
        assertTrue(out, out.contains("inv [1xeisenstealth:lock_tool") && !out.contains("3xeisenstealth:lockpick]"));
    }

    @Test
    public void guardPanelEditsThroughTheServerAndShowsErrors() throws Exception {
        // The panel opens when the spawner is used on 3 63 3. The clicks that follow pick a name
        // field, another field and buttons, including two clicks at 250, 190. Later the villager
        // is selected with the stealth tool, and a final click after deop must fail.
        String out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "give guard_spawner", "hold guard_spawner",
                "use 3 63 3", "tick", "click 160 65", "type &cBob", "enter", "tick",
                "click 173 36", "tick", "click 285 57", "tick", "screen",
                "click 95 36", "tick", "click 250 190", "tick", "click 250 190", "tick",
                "spawn villager 0.5 64 3.5", "give stealth_tool", "hold stealth_tool", "interact 5", "tick",
                "deop", "click 100 100", "tick", "screen");
        // The panel title shows the guard id 3 and the colour-coded name typed as &cBob.
        assertTrue(out, out.contains("text \"Guarda §7#3  §f§cBob\""));
        assertTrue(out, out.contains("field \"11\" at 231,51"));
        // The green §a prefix and colour FF55DD66 mark an accepted edit. The refused edit after
        // deop shows at the same 61,222 in red FFE05050.
        assertTrue(out, out.contains("text \"§aVisão: alcance 11.0, ângulo 60.0°, altura 3.0\" at 61,222 colour FF55DD66"));
        assertTrue(out, out.contains("[chat Ana] Guarda removido.\n[screen] closed GuiGuardPanel"));
        // A villager opened through the stealth tool gets the same panel, titled Observador with
        // id 5.
        assertTrue(out, out.contains("text \"Observador §7#5  §fVillager\""));
        assertTrue(out, out.contains("text \"§cSem permissão.\" at 61,222 colour FFE05050"));
    }

    @Test
    public void viewDrawsMarkersHintsOutlinesAndTheDetectionFlash() throws Exception {
        // Marks leaves as a hiding spot, locks a door and creates a guard. The player then stands
        // at each place, knocks out the guard, drags it and is seen, with a screen print after
        // each step so every hint and marker appears in the output.
        String out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "setblock 3 64 3 leaves",
                "setblock 5 64 3 wooden_door", "/furtivo tranca novato 5 64 3", "give stealth_tool",
                "hold stealth_tool", "use 3 64 3", "/furtivo criar", "tick", "esc", "hold empty",
                "move 3.5 64 1.5 0 30", "tick", "screen", "move 5.1 64 1.5 0 30", "tick", "screen",
                "move 0.5 64 -1.2 0 30", "sneak on", "tick", "screen", "attack 3", "tick", "screen",
                "interact 3", "tick", "screen", "interact 3", "sneak off", "hold stealth_tool",
                "/furtivo criar", "tick", "click 329 36", "tick", "click 100 195", "tick", "screen", "esc",
                "move 0.5 64 3.3 180 0", "tick 3", "screen", "give guard_spawner", "hold guard_spawner",
                "tick 13", "screen");
        assertTrue(out, out.contains("colour FF4444"));
        // The marked leaves block at 3 64 3 is outlined from its corner to the opposite corner, 4
        // 65 4.
        assertTrue(out, out.contains("outline 3.00 64.00 3.00 -> 4.00 65.00 4.00 colour 33FF66"));
        assertTrue(out, out.contains("text \"1\" at -3,0 colour FF55BBFF"));
        assertTrue(out, out.contains("text \"§e[Botão direito] §fesconder-se\""));
        assertTrue(out, out.contains("text \"§7Trancado §8(Novato) §7- precisa de gazua\""));
        assertTrue(out, out.contains("text \"§e[Clique esquerdo] §fnocautear\""));
        // The sleep marker is accepted in either letter order, at a fixed offset and colour.
        assertTrue(out, out.matches("(?s).*text \"(z Z|Z z)\" at -8,-9 colour FF88BBFF.*"));
        assertTrue(out, out.contains("text \"§e[Botão direito] §farrastar o corpo\""));
        assertTrue(out, out.contains("text \"§7Arrastando um corpo\""));
        assertTrue(out, out.contains("text \"?\" at -3,-9 colour FFFFE040"));
        assertTrue(out, out.contains("text \"!\" at -1,-9 colour FFFF3322"));
        assertTrue(out, out.contains("text \"§c§lVocê foi visto!\""));
        // The first two hex digits of the first and third fill colours are left free, so the match
        // does not depend on the exact tick of the print.
        assertTrue(out, out.matches("(?s).*hud fills [0-9A-F]{2}DD1010 00DD1010 [0-9A-F]{2}CC0000\n.*"));
        assertTrue(out, out.matches("(?s).*vertices 1[0-9]{3} in.*"));
        assertTrue(out, out.contains("holding 1xeisenstealth:stealth_tool \"Ferramenta de Furtividade\" colour FFFFFF glint"
                + " tooltip \"§7Botão direito num bloco: marca/desmarca esconderijo\""));
        assertTrue(out, out.contains("\"Criar Guarda\" colour 3A4A7A tooltip"));
    }

    @Test
    public void guardSkinsDownloadResizedAndKnockedGuardsLieDown() throws Exception {
        // A blank 128 by 64 image is served, and the client must report it as downloaded at 64x32,
        // half in each direction.
        BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/skin.png", ex -> {
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/skin.png";
        String out;
        try {
            out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "setblock 3 64 3 leaves", "/furtivo criar",
                    "tick", "esc", "move 0.5 64 -1.2 0 30", "sneak on", "tick", "attack 3",
                    "/furtivo skin " + url, "tick 5", "screen", "/furtivo skin http://127.0.0.1:1/none.png", "tick 3",
                    "screen", "give stealth_tool", "hold stealth_tool", "sneak off", "use 3 64 3", "hold empty", "interact 3",
                    "use 3 64 3", "tick", "screen");
        } finally {
            // Stopping in finally releases the port even if Play.run throws.
            http.stop(0);
        }
        assertTrue(out, out.contains("[texture] downloaded " + url + " (64x32)"));
        assertTrue(out, out.matches("(?s).*entity #3 eisenstealth.Guard at [^\n]* by RenderGuard turned Y -?\\d+ Z 90 "
                + "texture eisenstealth:skins/\\w+ \\(downloaded 64x32\\).*"));
        // The second URL is expected to fail, which must log a warning and draw the default steve
        // texture while that URL stays marked as downloading.
        assertTrue(out, out.contains("[log WARN] EisenStealth: EisenStealth: failed to download skin http://127.0.0.1:1/none.png"));
        assertTrue(out, out.contains("(downloading http://127.0.0.1:1/none.png, showing minecraft:textures/entity/steve.png)"));
        assertTrue(out, out.contains("[chat Ana] Corpo escondido."));
        // Only the last screen print is checked. After the knocked-out guard is stashed, it must
        // no longer be drawn.
        String last = out.substring(out.lastIndexOf("[screen] none"));
        assertFalse(out, last.contains("entity #3"));
    }
}
