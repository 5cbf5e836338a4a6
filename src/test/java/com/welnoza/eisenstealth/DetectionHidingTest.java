/*
 * Plays scripted sessions that check several areas: what a guard detects, how a player hides in a
 * marked spot and leaves it, how the server gates features by each client's compatibility level,
 * and how dimension change, death, respawn, logout and restart end or restore what a player was
 * doing. config writes the settings file and returns the temporary root, so it can be passed
 * straight to Play.run. find and count search the output with regexes.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Detection, hiding, client compatibility and the player's lifecycle. */
public class DetectionHidingTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the root itself, not the file, so a call can stand in for tmp.getRoot() as
     * Play.run's first argument.
     */
    private File config(String text) throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "config").mkdirs();
        Files.write(new File(dir, "config/eisenstealth.cfg").toPath(), text.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    @Test
    public void aGuardDetectsWhatItSees() throws Exception {
        // The player stands in the guard's view four times: in creative mode, sneaking at z 8.5,
        // behind stone at 1 64 3 and 1 65 3, and behind glass. Only the glass case is expected to
        // trigger the per-guard command. After limpar clears that command, the final 25 ticks fall
        // back to the config's comandosAoDetectar.
        String out = Play.run(config("deteccao {\n D:segundosEntreDeteccoes=1.0\n S:comandosAoDetectar <\n say cfg {player}\n >\n}\n"),
                "login Ana op", "move 0.5 64 0.5 0 0", "/furtivo criar fixo",
                "/furtivo comando say {player} {x} {y} {z} {npc};;say dois",
                "gamemode creative", "move 0.5 64 2.5", "tick 20", "gamemode survival",
                "sneak on", "move 0.5 64 8.5", "tick 25", "sneak off",
                "setblock 1 64 3 stone", "setblock 1 65 3 stone", "move 2 64 6.2", "tick 25",
                "setblock 1 64 3 glass", "setblock 1 65 3 glass", "move 2 64 5.5", "tick 25", "info", "screen",
                "/furtivo comando limpar", "tick 25");
        // The player at 2, 64, 5.5 is printed as the block 2 64 5, and {npc} becomes the guard's
        // name.
        assertEquals(1, count(out, "\\[console runs\\] /say Ana 2 64 5 Guarda\n"));
        assertEquals(1, count(out, "\\[console runs\\] /say dois\n"));
        assertEquals(1, count(out, "\\[console runs\\] /say cfg Ana\n"));
        // Two "no" sounds match the two detections: one by the guard's own command, one by the
        // config command.
        assertEquals(2, count(out, "\\[client sound\\] mob.villager.no"));
        assertTrue(out.contains("text \"§c§lVocê foi visto!\""));
        // The guard turned toward the player. From 0.5, 0.5 to 2, 5.5 the offsets are 1.5 and 5,
        // and atan2(5, 1.5) is 73.3°, which minus 90 gives yaw -16.7.
        assertTrue(out.contains("Guarda dim 0 pos 0.50 64.00 0.50 yaw -16.7 head -16.7"));
    }

    @Test
    public void aPlayerHidesInASpotAndLeavesIt() throws Exception {
        // The spot at 0 64 3 is marked with the tool and 2 64 2 with the command. The second
        // player then takes 0 64 3, so the first is refused there and hides at 2 64 2 in front of
        // the guard. Later steps leave the spot by key, jump and use, stash a guard in the
        // automatic cauldron spot, and try hiding in creative mode.
        String out = Play.run(config("esconderijos {\n S:blocosAutomaticos <\n minecraft:cauldron\n >\n}\n"),
                "login Ana op", "login Bia", "as Ana", "move 0.5 64 8.5 180 0", "/furtivo criar fixo",
                "/furtivo comando say visto {player}", "move 0.5 64 0.5 0 0", "/furtivo ferramenta",
                "hold stealth_tool", "setblock 0 64 3 glass", "use 0 64 3", "setblock 2 64 2 stone", "look -45 22",
                "/furtivo esconderijo adicionar", "/furtivo esconderijo listar", "hold empty", "setblock 4 64 4 cauldron",
                "as Bia", "move 0.5 64 4.5", "use 0 64 3", "attack 1",
                "as Ana", "use 0 64 3", "use 2 64 2", "tick 25", "info", "screen",
                "key LSHIFT down", "tick 2", "key LSHIFT up", "use 2 64 2", "tick 11", "jump", "tick 2",
                "use 2 64 2", "use 5 63 5", "break 0 64 3", "tick 1",
                "move 0.5 64 10 0 0", "sneak on", "attack 4", "interact 4", "use 4 64 4",
                "as Bia", "use 4 64 4", "as Ana", "gamemode creative", "use 2 64 2", "info");
        assertTrue(out.contains("[chat Ana] Esconderijo marcado (0, 64, 3)"));
        assertTrue(out.contains("[chat Ana] - 2, 64, 2"));
        assertTrue(out.contains("[chat Ana] Já tem alguém escondido aí."));
        // No detection command runs while the player is hidden, even inside the guard's view.
        assertFalse(out.contains("/say visto"));
        // Hidden at 2 64 2, the player sits at the block's centre with y 62.88, yaw -45 from the
        // earlier look, and noclip on.
        assertTrue(find(out, "player Ana id 1 dim 0 pos 2.50 62.88 2.50 yaw -45.0 health 20.0 .* noclip true"));
        assertTrue(out.contains("player \"Bia\" at 0.50 62.88 3.50 by RenderPlayer not drawn"));
        assertEquals(6, count(out, "\\[sound\\] step.cloth at 2.5 64.5 2.5"));
        assertEquals(2, count(out, "\\[sound\\] step.cloth at 0.5 64.5 3.5"));
        assertTrue(out.contains("[chat Ana] Corpo escondido."));
        assertTrue(out.contains("[chat Bia] Tem um corpo escondido aí."));
        // In creative mode, using the spot leaves the player where they stood and not hidden.
        assertTrue(find(out, "player Ana id 1 dim 0 pos 0.50 64.00 10.00 .* noclip false creative true"));
        assertTrue(find(out, "player Bia id 3 dim 0 pos 0.50 64.00 4.50 .* noclip false"));
    }

    @Test
    public void theServerGatesFeaturesByTheClientsLevel() throws Exception {
        // Level 1 is set for old clients. Both players use the door before the 22-tick wait and
        // get the outdated reply, but /furtivo criar still works for the second. A client without
        // the mod is refused at login, and after the wait the first player gets the full lock
        // reply.
        String out = Play.run(config("compatibilidade {\n I:nivelClienteAntigo=1\n}\n"),
                "login Ana op", "setblock 0 64 3 wooden_door", "/furtivo tranca novato 0 64 3", "use 0 64 3",
                "login Bia op", "move 5.5 64 5.5", "/furtivo criar", "use 0 64 3", "login Cai nomod",
                "as Ana", "tick 22", "use 0 64 3");
        String old = "Trancado. Seu EisenStealth está desatualizado";
        assertTrue(out.contains("[chat Ana] " + old));
        assertTrue(out.contains("[chat Bia] " + old));
        assertTrue(out.contains("[chat Bia] Guarda criado"));
        assertFalse(out.contains("não tem o painel"));
        assertTrue(out.contains("[refused] Cai"));
        assertFalse(out.contains("[login] Cai"));
        assertTrue(out.contains("[chat Ana] Trancado (Novato). Você precisa de uma gazua."));
    }

    @Test
    public void lifecycleResyncsAndEndsWhatThePlayerWasDoing() throws Exception {
        String out = Play.run(tmp.getRoot(),
                "login Ana op", "login Bia op", "move 8.5 64 8.5", "as Ana", "setblock 2 64 2 stone",
                "setblock 0 64 3 wooden_door", "/furtivo tranca novato 0 64 3", "/furtivo ferramenta",
                "hold stealth_tool", "use 2 64 2", "give lockpick", "hold lockpick",
                "dim -1", "tick 5", "die", "respawn", "look -45 22", "tick 19", "screen", "tick 1", "screen", "tick 3",
                "move 0.5 64 1.5 0 0", "use 0 64 3", "use 2 64 2", "die", "tick 1", "info", "respawn",
                "as Bia", "move 0.5 64 0.5 0 0", "/furtivo criar fixo", "tick 1", "move 0.5 64 -1 0 0", "sneak on",
                "attack 7", "interact 7", "logout",
                "as Ana", "interact 7", "info", "die", "info", "respawn", "move 3.5 64 3.5", "use 2 64 2",
                "restart", "info");
        // The hint is missing from the first screen print with no open screen and present after
        // the second. The two prints are one tick apart, 19 and 20 ticks after respawn.
        int first = out.indexOf("[screen] none"), second = out.indexOf("[screen] none", first + 1);
        assertFalse(out.substring(first, second).contains("esconder-se"));
        assertTrue(out.substring(second).contains("esconder-se"));
        // The lockpick screen closes only after the death is reported.
        assertTrue(out.indexOf("[screen] closed GuiLockpick") > out.indexOf("[death] Ana"));
        assertTrue(find(out, "player Ana id 1 dim 0 pos 2.50 62.88 2.50 yaw 0.0 health 0.0 .* noclip false"));
        // Reads speed from the first two info lines at 0.50, 64.00, 0.50. The first is taken while
        // dragging and must be lower than the second.
        Matcher speed = Pattern.compile("player Ana id 1 dim 0 pos 0.50 64.00 0.50 .* speed (\\S+) ").matcher(out);
        assertTrue(speed.find());
        float dragging = Float.parseFloat(speed.group(1));
        assertTrue(speed.find());
        assertTrue(dragging < Float.parseFloat(speed.group(1)));
        // After the restart the player is at 3.50, 64.00, 3.50 and not hidden, even though the
        // last use before the restart was on the spot.
        assertTrue(find(out, "\\[restart\\][\\s\\S]*player Ana id \\d+ dim 0 pos 3.50 64.00 3.50 .* noclip false"));
    }

    private static boolean find(String text, String regex) {
        return Pattern.compile(regex).matcher(text).find();
    }

    private static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
