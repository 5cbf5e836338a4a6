/*
 * Runs two game sessions in one temporary folder through Play.run, each in a fresh class loader,
 * and checks what each session printed. The first run must log every registration and write the
 * config file, which the test reads only after that run. The test then edits three values on disk,
 * and the second run must pick them up: the lockpick recipe is gone, the range reads 5.5, and an
 * out-of-range ray count is written back clamped.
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

/** The host loads the mod, writes its config, reads edited values back and registers it all. */
public class LoadAndConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsRegistersAndReadsTheEditedConfig() throws Exception {
        File dir = tmp.getRoot();
        // Ana logs in as an operator and calls the command by two of its aliases; the count of 2
        // below expects the /furtivo painel text once per call.
        String first = Play.run(dir, "login Ana op", "/stealth ajuda", "/estealth");
        for (String reg : new String[] { "item eisenstealth:stealth_tool", "item eisenstealth:guard_spawner",
                "item eisenstealth:lockpick", "item eisenstealth:lock_tool", "entity eisenstealth.Guard",
                "recipe 3x eisenstealth:lockpick", "command furtivo aliases [stealth, estealth]",
                "channel eisenstealth msg 10", "channel eisenstealth_hello msg 0",
                "event handler ServerEvents on forge bus", "event handler ServerEvents on fml bus" }) {
            // Each registration must appear as its own [fml] log line, and the entry text is the
            // assertion message, so a failure names the missing one.
            assertTrue(reg, first.contains("[fml] " + reg));
        }
        assertEquals(2, count(first, "/furtivo painel"));

        File cfg = new File(dir, "config/eisenstealth.cfg");
        String text = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
        for (String cat : new String[] { "deteccao", "visao", "esconderijos", "guarda", "distracao", "nocaute",
                "zonas", "fechaduras", "compatibilidade", "cliente" }) {
            assertTrue(cat, text.contains(cat + " {"));
        }
        // Counts typed entries: an indented line starting with B, I, D or S, a colon and a name,
        // then either '=' or ' <' opening a list. For example "    D:alcancePadrao=10.0" matches;
        // exactly 47 must be written.
        assertEquals(47, count(text, "(?m)^\\s+[BIDS]:\\w+( <|=)"));
        assertTrue(text.contains("# [range: 1.0 ~ 64.0, default: 10.0]\n    D:alcancePadrao=10.0"));

        // One edit per type: a double set inside its 1.0 to 64.0 range, an int set to 999, and a
        // boolean that turns the lockpick recipe off.
        text = text.replace("D:alcancePadrao=10.0", "D:alcancePadrao=5.5")
                .replace("I:raiosPorCone=40", "I:raiosPorCone=999")
                .replace("B:receitaGazua=true", "B:receitaGazua=false");
        Files.write(cfg.toPath(), text.getBytes(StandardCharsets.UTF_8));

        String second = Play.run(dir, "login Ana op", "give iron_ingot", "give stick", "craft iron_ingot stick",
                "/furtivo criar", "/furtivo info");
        // With receitaGazua false, no recipe registration is logged and crafting an iron ingot
        // with a stick finds nothing.
        assertFalse(second.contains("[fml] recipe"));
        assertTrue(second.contains("[craft] no recipe"));
        assertTrue(second.contains("alcance 5.5"));
        // The file is read again after the second run: the 999 was saved back as 128, so the
        // out-of-range value was clamped and rewritten rather than kept.
        String fixed = new String(Files.readAllBytes(cfg.toPath()), StandardCharsets.UTF_8);
        assertTrue(fixed.contains("I:raiosPorCone=128"));
    }

    /**
     * Counts non-overlapping matches, because find resumes after each one; text with no match
     * gives 0.
     */
    private static int count(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        int n = 0;
        while (m.find()) n++;
        return n;
    }
}
