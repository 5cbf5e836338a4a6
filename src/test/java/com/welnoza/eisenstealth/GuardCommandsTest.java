/*
 * Checks /furtivo in two ways: scripted sessions through Play.run for creating, selecting, moving,
 * patrolling and dressing guards, and direct calls for the command's parsing rules. For direct
 * calls, start builds a server, world, player and guard with default vision, adds both to the
 * world, selects the guard for the player and sets a new CommandStealth.capture list. run splits a
 * line on spaces and passes it to execute, and refused passes only when execute throws
 * CommandException. Each direct test must call start first, because run reads the player and guard
 * fields it sets.
 */
package com.welnoza.eisenstealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnoza.eisenstealth.command.CommandStealth;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.server.ServerEvents;
import com.welnoza.eisenstealth.vision.VisionParams;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.command.CommandException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Guards, selection, vision, movement and looks through /furtivo, and the command's rules. */
public class GuardCommandsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void guardsAreCreatedSelectedAndRemoved() throws Exception {
        // A bare /furtivo prints usage, and info fails with nothing selected. The script then
        // tries patrulha and an invalid mode, spawns a guard with the spawner, selects with the
        // command and the stealth tool, removes a guard, tests tab completion, and finally has a
        // non-op player try ajuda.
        String out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "/furtivo", "/furtivo info",
                "/furtivo criar patrulha", "/furtivo criar voando", "give guard_spawner", "hold guard_spawner",
                "look 100 0", "use 3 63 3", "tick", "esc", "/furtivo info",
                "move 0.5 64 -3.5 0 0", "/furtivo selecionar", "/furtivo ferramenta", "hold stealth_tool",
                "interact 4", "tick", "esc", "/furtivo remover", "tick", "info",
                "tab /furtivo se", "tab /furtivo criar g", "login Bob", "/furtivo ajuda");
        assertTrue(out, out.contains("[chat Ana] /furtivo criar [fixo|girando|patrulha]"));
        assertTrue(out, out.contains("[chat Ana] Usage: Nenhuma entidade selecionada."));
        assertTrue(out, out.contains("[chat Ana] Guarda criado (modo patrulha) e selecionado."));
        assertTrue(out, out.contains("Modo inválido: use fixo, girando ou patrulha. (vermelho)"));
        // The spawner's guard stands on the block and faces the player, snapped to 45°.
        assertTrue(out, out.contains("[chat Ana] Guarda #4 em 3, 64, 3"));
        // Looking at yaw 100 and facing back at the player gives -80, and the nearest multiple of
        // 45 is -90.
        assertTrue(out, out.contains("[chat Ana] Modo: fixo, direção -90°"));
        assertTrue(out, out.contains("[chat Ana] Selecionado: Guarda #3 (observador)"));
        assertTrue(out, out.contains("[screen] opened GuiGuardPanel"));
        assertTrue(out, out.contains("[chat Ana] Guarda removido."));
        assertTrue(out, out.contains("entity 3 eisenstealth.Guard"));
        assertFalse(out, out.contains("entity 4 eisenstealth.Guard"));
        // "se" completes to selecionar and "criar g" to girando, each printed alone.
        assertTrue(out, out.contains("[tab] selecionar\n[tab] girando\n"));
        // The second player logged in without op, so the command refuses them.
        assertTrue(out, out.contains("[chat Bob] You do not have permission to use this command. (vermelho)"));
    }

    @Test
    public void anyEntityGetsVisionAndItsOwnCommand() throws Exception {
        String out = Play.run(tmp.getRoot(), "login Ana op", "tick 25", "spawn villager 0.5 64 4.5",
                "/furtivo selecionar", "/furtivo visao alcance 5", "/furtivo visao adicionar",
                "/furtivo visao alcance 20", "/furtivo visao angulo 90", "/furtivo visao altura 4.5",
                "/furtivo comando say {player} visto por {npc};;say de novo", "/furtivo info",
                "move 0.5 64 6.5 180 0", "tick 20", "/furtivo visao remover", "/furtivo info",
                "/furtivo criar", "/furtivo visao remover", "/furtivo comando limpar");
        assertTrue(out, out.contains("[chat Ana] Selecionado: Villager #3 (sem visão"));
        assertTrue(out, out.contains("Essa entidade não tem visão. Use /furtivo visao adicionar. (vermelho)"));
        assertTrue(out, out.contains("[chat Ana] Visão: alcance 20.0, ângulo 90.0°, altura 4.5"));
        assertTrue(out, out.contains("[chat Ana] Comando: say {player} visto por {npc};;say de novo"));
        assertTrue(out, out.contains("[console runs] /say Ana visto por Villager"));
        assertTrue(out, out.contains("[console runs] /say de novo"));
        assertTrue(out, out.contains("[chat Ana] Visão removida.\n[chat Ana] Villager #3 em 0, 64, 4\n[chat Ana] Sem visão."));
        assertTrue(out, out.contains("Para guardas, use /furtivo visao alcance 0... ou /furtivo remover. (vermelho)"));
        assertTrue(out, out.contains("[chat Ana] Comando removido (usa os comandos globais da config)."));
    }

    @Test
    public void guardsTurnSweepPatrolAndWalkHome() throws Exception {
        // Sets direction 90 and a 60° sweep with info prints in between, then adds three route
        // points and a fourth with the tool while sneaking. After listing it removes point 4, runs
        // the loop and the back-and-forth route, and finally switches to fixed direction 0 and
        // sets a new post at 2.5, 6.5.
        String out = Play.run(tmp.getRoot(), "login Ana op", "gamemode creative", "/furtivo criar fixo",
                "/furtivo direcao 90", "tick 12", "info",
                "/furtivo giro 60 60 0.5", "tick 10", "info", "tick 10", "info", "tick 5", "info",
                "/furtivo ponto adicionar 0", "move 4.5 64 0.5 -45 0", "/furtivo ponto adicionar 0.5 olhar",
                "move 4.5 64 4.5", "/furtivo ponto adicionar 0", "/furtivo velocidade 3", "/furtivo ferramenta",
                "hold stealth_tool", "sneak on", "use 8 63 8", "sneak off", "tick", "/furtivo ponto listar",
                "/furtivo ponto remover 4", "tick 17", "info", "tick 12", "info",
                "/furtivo rota vaivem", "tick 40", "info", "tick 6", "info",
                "/furtivo modo fixo", "/furtivo direcao 0", "tick 30", "info",
                "move 2.5 64 6.5", "/furtivo posto", "info");
        // Each of the ten info prints holds one guard line, so any extra or missing print changes
        // the indices used below.
        String[] g = guardLines(out);
        assertEquals(out, 10, g.length);
        assertGuard(g[0], 0.5, 0.5, 90);
        // Around direction 90 the guard reads 120 after 10 ticks, still 120 after 20, and 105
        // after 25, so it held at one end of the sweep before turning back.
        assertGuard(g[1], 0.5, 0.5, 120);
        assertGuard(g[2], 0.5, 0.5, 120);
        assertGuard(g[3], 0.5, 0.5, 105);
        // The list was printed before point 4 was removed, so it still shows 8, 64, 8 with its
        // 2.0s pause.
        assertTrue(out, out.contains("[chat Ana] 2. 4, 64, 0 pausa 0.5s, olha -45°\n[chat Ana] 3. 4, 64, 4 pausa 0.0s\n"
                + "[chat Ana] 4. 8, 64, 8 pausa 2.0s"));
        // Paused at point 2 facing its yaw, then in a loop from point 3 straight back to point 1.
        assertGuard(g[4], 4.25, 0.5, -45);
        assertGuard(g[5], 2.84, 2.7, 133.2);
        // Back and forth: from point 3 back to point 2.
        assertGuard(g[6], 4.5, 3.5, -179.9);
        assertGuard(g[7], 4.5, 0.5, -167.9);
        // After modo fixo and direcao 0, the guard is back at its spawn point 0.5, 0.5 facing 0.
        assertGuard(g[8], 0.5, 0.5, 0);
        // posto moves the post to where the player stands, 2.5, 6.5.
        assertGuard(g[9], 2.5, 6.5, 0);
    }

    @Test
    public void guardsWearSkinNameAndEquipment() throws Exception {
        String out = Play.run(tmp.getRoot(), "login Ana op", "/furtivo criar", "/furtivo skin ftp://x/y.png",
                "/furtivo skin https://example.com/s.png", "/furtivo info", "/furtivo skin limpar",
                "/furtivo nome &cCapitão Rex", "give iron_sword", "hold iron_sword", "/furtivo equipar",
                "give iron_helmet", "hold iron_helmet", "/furtivo equipar cabeca", "info",
                "hold empty", "/furtivo equipar mao", "/furtivo nome limpar", "info");
        assertTrue(out, out.contains("A skin precisa ser uma URL http(s) de um PNG"));
        assertTrue(out, out.contains("[chat Ana] Skin: https://example.com/s.png"));
        assertTrue(out, out.contains("[chat Ana] Skin padrão."));
        assertTrue(out, out.contains("name §cCapitão Rex dim 0"));
        assertTrue(out, out.contains("equipment [1xminecraft:iron_sword, null, null, null, 1xminecraft:iron_helmet]"));
        assertTrue(out, out.contains("[chat Ana] Slot esvaziado."));
        assertTrue(out, out.contains("name Guarda dim 0 pos 0.50 64.00 0.50 yaw 0.0 head 0.0 invisible false "
                + "equipment [null, null, null, null, 1xminecraft:iron_helmet]"));
    }

    private static String[] guardLines(String out) {
        ArrayList<String> lines = new ArrayList<String>();
        for (String line : out.split("\n")) if (line.startsWith("entity ") && line.contains("Guard")) lines.add(line);
        return lines.toArray(new String[0]);
    }

    /**
     * Allows 0.15 blocks on x and z and 1 degree on yaw. The pattern skips y.
     */
    private static void assertGuard(String line, double x, double z, double yaw) {
        Matcher m = Pattern.compile("pos (\\S+) \\S+ (\\S+) yaw (\\S+)").matcher(line);
        assertTrue(line, m.find());
        assertEquals(line, x, Double.parseDouble(m.group(1)), 0.15);
        assertEquals(line, z, Double.parseDouble(m.group(2)), 0.15);
        assertEquals(line, yaw, Double.parseDouble(m.group(3)), 1.0);
    }

    // ---------------------------------------------------------------- the command's rules, called directly

    private EntityPlayerMP player;
    private EntityGuard guard;

    private void start() {
        MinecraftServer server = new MinecraftServer(tmp.getRoot());
        WorldServer world = server.worldServerForDimension(0);
        player = new EntityPlayerMP(server, world, "Ana");
        guard = new EntityGuard(world);
        new VisionParams().save(guard);
        world.func_72838_d(player);
        world.func_72838_d(guard);
        // Selecting the guard makes it the target of every later run call in the test.
        ServerEvents.select(player, guard);
        CommandStealth.capture = new ArrayList<String>();
    }

    private void run(String line) {
        // The line holds only the arguments after the command name, split on single spaces.
        new CommandStealth().execute(player, line.split(" "));
    }

    /**
     * Passes only when execute throws CommandException. A command that is accepted fails the test.
     */
    private void refused(String line) {
        try {
            run(line);
            fail(line + " was accepted");
        } catch (CommandException expected) {
        }
    }

    @Test
    public void modeWordsAreTakenByTheirPrefix() {
        start();
        // Each word is paired with the mode number it must set. Uppercase FIX is accepted, and
        // voando matches no mode.
        String[] words = { "fixo", "FIX", "girando", "rot", "patrulha", "pat", "rota" };
        int[] modes = { 0, 0, 1, 1, 2, 2, 2 };
        for (int i = 0; i < words.length; i++) {
            run("modo " + words[i]);
            assertEquals(words[i], modes[i], guard.mode);
        }
        refused("modo voando");
    }

    @Test
    public void numbersAreKeptWithinTheirBounds() {
        start();
        // Each setting takes both its bounds and refuses anything just past them.
        String[][] cases = { { "visao alcance", "1", "64", "0.9", "64.1" }, { "visao angulo", "5", "360", "4", "361" },
                { "visao altura", "0.5", "32", "0.4", "33" }, { "giro", "5", "350", "4", "351" },
                { "giro 90", "1", "360", "0.5", "361" }, { "giro 90 30", "0", "60", "-1", "61" },
                { "velocidade", "0.2", "3", "0.1", "3.1" } };
        // Each case runs its lowest and highest accepted values, then the values just outside
        // both. The asserts below therefore see each setting at its last accepted value. The last
        // giro case leaves arc 90, speed 30 and pause 60, so sweepArc ends at 90, not 350.
        for (String[] c : cases) {
            run(c[0] + " " + c[1]);
            run(c[0] + " " + c[2]);
            refused(c[0] + " " + c[3]);
            refused(c[0] + " " + c[4]);
        }
        VisionParams v = VisionParams.get(guard);
        assertEquals(64f, v.range, 0f);
        assertEquals(360f, v.fov, 0f);
        assertEquals(32f, v.height, 0f);
        assertEquals(90f, guard.sweepArc, 0f);
        assertEquals(30f, guard.sweepSpeed, 0f);
        assertEquals(60f, guard.sweepPause, 0f);
        assertEquals(3f, guard.walkSpeed, 0f);
        // A point's pause accepts 600 and refuses 601. With only one point added, removing point 2
        // is refused, and point 1 can be removed only once.
        run("ponto adicionar 600 olhar");
        refused("ponto adicionar 601");
        refused("ponto remover 2");
        run("ponto remover 1");
        refused("ponto remover 1");
        // 270 is stored wrapped as -90, the same direction.
        run("direcao 270");
        assertEquals(-90f, guard.baseYaw, 0f);
    }

    @Test
    public void equipWordsPickTheirSlot() {
        start();
        // Puts an iron sword at index 0 of the player's inventory array so every equipar word has
        // the same item to use.
        player.field_71071_by.field_70462_a[0] = new ItemStack(Items.iron_sword);
        String[] words = { "mao", "cabeca", "peito", "pernas", "pes", "pé", "outro" };
        // mao is 0, cabeca 4, peito 3, pernas 2, and both pes and pé are 1. The unknown word outro
        // ends in slot 0.
        int[] slots = { 0, 4, 3, 2, 1, 1, 0 };
        for (int i = 0; i < words.length; i++) {
            // All five slots are emptied before each word, so the check below sees only the slot
            // that word filled.
            for (int s = 0; s < 5; s++) guard.func_70062_b(s, null);
            run("equipar " + words[i]);
            for (int s = 0; s < 5; s++) assertEquals(words[i] + " slot " + s, s == slots[i], guard.getEquipmentInSlot(s) != null);
        }
    }
}
