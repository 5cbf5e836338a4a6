/*
 * Plays scripted sessions through Play.run in a fresh temporary folder and checks the text it
 * returns. The sessions cover distraction throws, knocking out and hiding guards, delivery zones,
 * lockpicking and what a restart keeps. Several tests first write a config file so the run reads
 * custom settings, such as command templates with {player}-style placeholders whose expansion is
 * then matched in the console output. Assertions search the output with contains, or count regex
 * matches with count, and guardZ reads a guard's z from successive info prints to follow its
 * movement. Every assertion passes the whole output as its message, so a failure shows the full
 * run.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Distraction, knockout and bodies, delivery zones, locks and persistence, played. */
public class BodiesLocksTest {

    /**
     * Gives each test its own empty root, so a config file or saved state written by one test
     * never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aLandedProjectileSendsTheNearestGuardToSearchAndBack() throws Exception {
        // Written before the run starts, so the session reads segundosProcurando as 0.5 in the
        // distracao section instead of its default.
        config("distracao {\n    D:segundosProcurando=0.5\n}\n");
        // The snowball is thrown far from where the guards will stand and before any guard exists.
        // The arrow is thrown after two fixed guards are placed. The final egg is thrown while the
        // cooldown started by the arrow is still running.
        String out = Play.run(tmp.getRoot(), "login Ana op", "move 100.5 64 100.5 0 0", "throw snowball", "tick 20",
                "move 0.5 64 0.5 0 0", "/furtivo criar fixo", "move 6.5 64 0.5 0 0", "/furtivo criar fixo",
                "move 0.5 64 -6.5 0 0", "throw arrow", "tick 52", "info", "screen", "tick 25", "info", "throw egg");
        // The snowball far from guards started no cooldown, so the arrow still worked.
        assertEquals(out, 1, count(out, "distração disponível em"));
        // The remaining cooldown is matched as any whole number from 10 to 15 seconds, not one
        // exact figure.
        assertEquals(out, 1, count(out, "\\[chat Ana\\] Os guardas ainda estão atentos: distração disponível em 1[0-5]s\\."));
        // The arrow's resting point is fixed for this script, and the guard's movement below is
        // judged against its z of 9.66.
        assertTrue(out, out.contains("entity 7 Arrow name entity.Arrow.name dim 0 pos 0.50 64.00 9.66"));
        // Entity 5 is read twice: once after the 52 ticks that follow the arrow, and again after
        // 25 more ticks.
        double[] z = guardZ(out, 5);
        // The first z must pass 7.5, toward the arrow at 9.66, and the second must be at least one
        // block lower, showing the guard went out and then started back. For example, 8.9 then 6.2
        // passes, but 8.9 then 8.1 fails.
        assertTrue(out, z[0] > 7.5 && z[1] < z[0] - 1);
        // The screen print taken during the search must contain the "?" marker text.
        assertTrue(out, out.contains("text \"?\""));
        // The guard at 6.5, 0.5 is about 11.3 blocks from the arrow, against about 9.2 for the one
        // at 0.5, 0.5. It must show at its spawn point in both info prints, so only the nearer
        // guard answered.
        assertEquals(out, 2, count(out, "entity 6 eisenstealth.Guard name Guarda dim 0 pos 6.50 64.00 0.50"));
    }

    @Test
    public void knockedGuardsAreDraggedStashedAndFound() throws Exception {
        // The found-body template prints the guard name and the x, y and z placeholders, later
        // matched as "Guarda 0 64 0".
        config("nocaute {\n    S:comandosCorpoEncontrado <\n        say {npc} {x} {y} {z}\n     >\n}\n");
        // Places a patrolling guard at z 6.5 and fixed guards at the origin and at x -5.5, then
        // marks the cauldron at -3 64 -3 with the stealth tool. Guards are attacked while sneaking
        // and not sneaking, and one is dragged to the cauldron and stashed. The player then walks
        // to z -20 and waits 40 ticks so a remaining guard can come upon a knocked-out one.
        String out = Play.run(tmp.getRoot(), "login Ana op", "gamemode survival",
                "move 0.5 64 6.5 180 0", "/furtivo criar patrulha", "move 0.5 64 0.5 0 0", "/furtivo criar fixo",
                "move -5.5 64 0.5 0 0", "/furtivo criar fixo", "setblock -3 64 -3 cauldron",
                "hold stealth_tool", "use -3 64 -3", "hold empty", "tick 5",
                "sneak on", "move 0.5 64 7.7 180 0", "attack 3", "sneak off", "attack 3", "tick",
                "sneak on", "move -5.5 64 -1.2 0 0", "attack 5", "interact 5", "info",
                "move -4 64 -2.5 0 0", "tick 6", "use -3 64 -3", "info",
                "move 0.5 64 -1.2 0 0", "attack 4", "move 0.5 64 -20 0 0", "tick 40", "/furtivo acordar", "info");
        assertTrue(out, out.contains("[chat Ana] Guarda nocauteado."));
        // While sneaking and dragging a body, the info print shows speed 0.065. After the body is
        // stashed it shows 0.100, so dragging slows the player.
        assertTrue(out, out.contains("speed 0.065 sneaking true"));
        assertTrue(out, out.contains("[chat Ana] Corpo escondido."));
        // The stashed guard sits at -2.50, 64.00, -2.50, the centre of the cauldron block at -3 64
        // -3, and is invisible. The .* skips the fields printed between position and visibility.
        assertEquals(out, 1, count(out, "entity 5 eisenstealth.Guard name Guarda dim 0 pos -2.50 64.00 -2.50 .* invisible true"));
        assertTrue(out, out.contains("speed 0.100 sneaking true"));
        assertTrue(out, out.contains("[chat Ana] Um guarda encontrou um colega desacordado! (vermelho)"));
        // The found-body command expands {npc} to Guarda and the coordinates to the block 0 64 0.
        assertTrue(out, out.contains("[console runs] /say Guarda 0 64 0"));
        assertTrue(out, out.contains("[chat Ana] Guarda acordado."));
        assertTrue(out, out.contains("[chat Ana] Esse guarda não pode ser nocauteado."));
        // A refused knockout also plays the villager "no" sound on the client.
        assertTrue(out, out.contains("[client sound] mob.villager.no"));
    }

    @Test
    public void aBodyDraggedIntoAZoneIsDeliveredOnce() throws Exception {
        // The delivery template uses all six placeholders, later matched as player, guard name,
        // zone name and block position.
        config("zonas {\n    S:comandosEntregue <\n        say {player} {npc} {zona} {x} {y} {z}\n     >\n}\n");
        // Adds cofre twice, the second time as COFRE, then adds an unnamed zone at x 20.5, removes
        // it and lists the zones. After that, a fixed guard at the origin is knocked out and
        // dragged south in steps from z -1.2 to z -8, into the zone added while standing at z
        // -6.5.
        String out = Play.run(tmp.getRoot(), "login Ana op", "gamemode survival",
                "move 0.5 64 -6.5 0 0", "/furtivo zona adicionar 2 cofre", "/furtivo zona adicionar 2 COFRE",
                "move 20.5 64 0.5 0 0", "/furtivo zona adicionar", "/furtivo zona remover", "/furtivo zona listar",
                "move 0.5 64 0.5 0 0", "/furtivo criar fixo", "move 0.5 64 -1.2 0 0", "sneak on", "tick 5",
                "attack 3", "interact 3", "move 0.5 64 -3.5 180 0", "tick 5", "move 0.5 64 -6 180 0", "tick 5",
                "move 0.5 64 -8 180 0", "tick 12", "info", "hold stealth_tool", "tick", "screen");
        // Zone names are compared without regard to case, so COFRE clashes with the existing
        // cofre.
        assertTrue(out, out.contains("Usage: Já existe uma zona chamada COFRE. (vermelho)"));
        assertTrue(out, out.contains("[chat Ana] Zona zona1 criada aqui (raio 3.0)."));
        // The listing gives the zone's block, 0, 64, -7, which is the floor of the player's 0.5,
        // 64, -6.5 when it was added.
        assertTrue(out, out.contains("[chat Ana] Zona zona1 removida.\n[chat Ana] Zonas de entrega nesta dimensão: 1\n"
                + "[chat Ana] - cofre 0, 64, -7 raio 2.0"));
        assertTrue(out, out.contains("[chat Ana] Corpo escondido em segurança!"));
        // Exactly one delivery command must run even though the body stays inside the zone for
        // later ticks. The z may be anything from -5 to -8, depending on the tick at which the
        // dragged body entered the radius.
        assertEquals(out, 1, count(out, "\\[console runs\\] /say Ana Guarda cofre 0 64 -[5-8]\n"));
        assertTrue(out, out.contains("invisible true"));
        // The client (level 3 after its hello) draws the zone's ring and stakes while holding the tool.
        assertTrue(out, out.contains("vertices 74 in 2 draws"));
    }

    @Test
    public void aLockedChestIsPickedOpenedAndLockedAgain() throws Exception {
        // Two templates are set: one for picking any lock and one for picking a container, both
        // matched later at 4 64 3.
        config("fechaduras {\n    S:comandosAoArrombar <\n        say {player} arrombou {x} {y} {z}\n     >\n"
                + "    S:comandosAoArrombarContainer <\n        say bau {x} {y} {z}\n     >\n}\n");
        // The door is locked through its upper block at 2 65 3, and the listing reports it at 2,
        // 64, 3. The first use of the door comes before the 22-tick wait and gets the
        // outdated-client reply, while the second gets the lockpick prompt. Only the chest at 5 64
        // 3 is locked, yet breaking its neighbour at 4 64 3 is refused.
        List<String> lines = new ArrayList<String>(Arrays.asList("login Ana op", "gamemode survival",
                "setblock 2 64 3 wooden_door", "setblock 4 64 3 chest", "setblock 5 64 3 chest",
                "/furtivo tranca novato 2 65 3", "/furtivo tranca novato 5 64 3", "/furtivo tranca listar",
                "move 3.5 64 1.5 0 0", "use 2 64 3", "tick 22", "use 2 64 3", "break 4 64 3",
                "give iron_ingot", "give stick", "craft iron_ingot stick", "use 4 64 3", "tick"));
        // The sweet spot is random: try the pick across the whole arc, each try a full turn and a release.
        for (int x = 122; x <= 311; x += 27) {
            // Eight tries, with mouse x at 122, 149, ... 311 in steps of 27. Each holds SPACE for
            // 13 ticks and then waits 6 ticks after release, so at least one try lands on the
            // random sweet spot.
            lines.addAll(Arrays.asList("mouse " + x + " 120", "key SPACE down", "tick 13", "key SPACE up", "tick 6"));
        }
        // After reset relocks what was picked, using the other chest half opens the minigame
        // again. This is why GuiLockpick is expected exactly twice.
        lines.addAll(Arrays.asList("/furtivo reset", "use 5 64 3", "tick"));
        String out = Play.run(tmp.getRoot(), lines.toArray(new String[0]));
        assertTrue(out, out.contains("[chat Ana] - 2, 64, 3 Novato"));
        assertTrue(out, out.contains("[chat Ana] Trancado. Seu EisenStealth está desatualizado"));
        assertTrue(out, out.contains("[chat Ana] Trancado (Novato). Você precisa de uma gazua.\n[sound] random.door_close"));
        assertTrue(out, out.contains("[break] Ana could not break minecraft:chest"));
        // One iron ingot and one stick craft three lockpicks.
        assertTrue(out, out.contains("[craft] Ana made 3xeisenstealth:lockpick"));
        // The two chests open as one 54-slot double chest, reported at the half that was used.
        assertTrue(out, out.contains("[container] Ana opened a double chest at 4 64 3 (54 slots)"));
        assertTrue(out, out.contains("[console runs] /say Ana arrombou 4 64 3"));
        assertTrue(out, out.contains("[console runs] /say bau 4 64 3"));
        // No guards exist in this script, so reset counts zero guards and the one picked lock.
        assertTrue(out, out.contains("[chat Ana] 0 guarda(s) reiniciado(s), 1 fechadura(s) trancada(s) de novo."));
        assertEquals(out, 2, count(out, "\\[screen\\] opened GuiLockpick"));
    }

    @Test
    public void guardsSpotsLocksAndZonesSurviveARestart() throws Exception {
        // Before the restart the script sets up the following: a patroller with two points in
        // back-and-forth mode, a colour-coded name, a skin and range 14; two fixed guards; a
        // marked cauldron; a door locked at Adepto; a cofre zone; and a guard stashed in the
        // cauldron. The checks after the restart read each of these back.
        String out = Play.run(tmp.getRoot(), "login Ana op", "gamemode survival",
                "move 10.5 64 0.5 0 0", "/furtivo criar patrulha", "/furtivo ponto adicionar 1",
                "move 10.5 64 4.5 0 0", "/furtivo ponto adicionar", "/furtivo rota vaivem", "/furtivo nome &cBruno",
                "/furtivo skin http://127.0.0.1:9/b.png", "/furtivo visao alcance 14",
                "move 0.5 64 0.5 0 0", "/furtivo criar fixo", "move -5.5 64 0.5 0 0", "/furtivo criar fixo",
                "setblock -3 64 -3 cauldron", "hold stealth_tool", "use -3 64 -3", "hold empty",
                "setblock 2 64 3 wooden_door", "/furtivo tranca adepto 2 64 3",
                "move -20 64 -20 0 0", "/furtivo zona adicionar 2 cofre", "sneak on",
                "move 0.5 64 -1.2 0 0", "tick 5", "attack 4", "move -5.5 64 -1.2 0 0", "attack 5", "interact 5",
                "move -4 64 -2.5 0 0", "tick 6", "use -3 64 -3", "restart", "tick 2", "info", "screen",
                "sneak off", "use -3 64 -3", "move 10.5 64 -3 0 0", "/furtivo selecionar", "/furtivo info",
                "/furtivo tranca listar", "/furtivo zona listar");
        // Only output from the restart marker onward is searched, so text printed before the
        // restart cannot satisfy these checks.
        String after = out.substring(out.indexOf("[restart]"));
        assertTrue(after, after.contains("invisible true"));
        // The sleeping guard's marker is accepted in either letter order.
        assertTrue(after, after.contains("text \"Z z\"") || after.contains("text \"z Z\""));
        // Using the cauldron after the restart reports the hidden body, so the stash was kept.
        assertTrue(after, after.contains("[chat Ana] Tem um corpo escondido aí."));
        assertTrue(after, after.contains("[chat Ana] Modo: patrulha"));
        assertTrue(after, after.contains("[chat Ana] Rota: 2 pontos, vaivém"));
        assertTrue(after, after.contains("[chat Ana] Visão: alcance 14.0"));
        assertTrue(after, after.contains("[chat Ana] Skin: http://127.0.0.1:9/b.png"));
        // The &c given in /furtivo nome before the restart comes back as the colour code §c.
        assertTrue(after, after.contains("name §cBruno"));
        assertTrue(after, after.contains("[chat Ana] - 2, 64, 3 Adepto"));
        assertTrue(after, after.contains("[chat Ana] - cofre -20, 64, -20 raio 2.0"));
    }

    /**
     * Writes the settings before Play.run is called, creating the config directory first, so the
     * run starts with them.
     */
    private void config(String text) throws Exception {
        File cfg = new File(tmp.getRoot(), "config/eisenstealth.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** The z of a guard in the first two `info` prints. */
    private static double[] guardZ(String out, int id) {
        // Captures the third number after pos. The name must be a single token with no spaces.
        Matcher m = Pattern.compile("entity " + id + " eisenstealth.Guard name \\S+ dim 0 pos \\S+ \\S+ (\\S+)").matcher(out);
        double[] z = new double[2];
        // Fails the test if the output holds fewer than two matching lines for that id.
        for (int i = 0; i < 2; i++) {
            assertTrue(out, m.find());
            z[i] = Double.parseDouble(m.group(1));
        }
        return z;
    }

    /**
     * Counts the non-overlapping matches of a regex, so callers must escape brackets and other
     * regex characters in literal output.
     */
    private static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
