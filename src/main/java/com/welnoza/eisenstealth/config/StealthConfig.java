/*
 * Holds the mod's tunable settings as mutable static fields that start at built-in defaults, and
 * load fills them from a Forge Configuration file. Each getter is passed the field's current value
 * as its default, so a missing entry is created with that value and an existing entry is read
 * back, bounded by the given minimum and maximum. The three set fields are cleared and rebuilt on
 * every load, with entries trimmed and blank ones dropped. Other code reads the fields directly,
 * so values from the file only apply after load has run.
 */
package com.welnoza.eisenstealth.config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import net.minecraftforge.common.config.Configuration;

/**
 * Static holder with no instance state; every setting lives in a public static field shared by all
 * callers.
 */
public final class StealthConfig {
    // detecção (servidor)
    public static float fillSeconds = 1.2f;
    /**
     * Seconds to drain the suspicion meter from full to empty; load keeps it between 0.05 and 60.
     */
    public static float decaySeconds = 2.0f;
    /**
     * Kept between 0.05 and 1 by load, so it can only shrink range: with defaultRange 10, the
     * default 0.6 gives 6 blocks against a sneaking player.
     */
    public static float sneakRangeMultiplier = 0.6f;
    /**
     * Kept between 0 and 5; the file description treats 0 as disabling the out-of-cone bump check.
     */
    public static float touchDistance = 1.2f;
    /**
     * Immunity time after a detection; 0 is allowed by load.
     */
    public static float cooldownSeconds = 3.0f;
    public static boolean ignoreCreative = true;
    public static boolean guardTurnsToSuspect = true;
    /**
     * Command arrays start empty, and load replaces each one with the array read from the file
     * rather than filling it in place.
     */
    public static String[] detectCommands = new String[0];
    /**
     * The § pairs are Minecraft formatting codes, here red followed by bold, so they survive into
     * the file as part of the default text.
     */
    public static String detectMessage = "§c§lVocê foi visto!";
    /**
     * An empty string is documented as playing no sound.
     */
    public static String detectSound = "mob.villager.no";

    // visão
    public static boolean leavesBlockVision = true;

    // observador
    public static float defaultRange = 10.0f;
    /**
     * Opening in degrees, kept between 5 and 360 by load.
     */
    public static float defaultFov = 60.0f;
    /**
     * Maximum vertical difference in blocks, up or down, kept between 0.5 and 32.
     */
    public static float defaultHeight = 3.0f;

    // esconderijos
    public static Set<String> autoHideBlocks = new HashSet<>();
    /**
     * Only relevant in creative mode, per its file description.
     */
    public static boolean creativeSneakBypass = true;

    // guarda
    public static boolean guardInvulnerable = true;

    // distração
    public static boolean distractionEnabled = true;
    /**
     * Hearing radius in blocks, kept between 1 and 64.
     */
    public static float distractionRadius = 12.0f;
    /**
     * false means only the nearest guard in the radius responds, per the file description.
     */
    public static boolean distractAll = false;
    public static float searchSeconds = 4.0f;
    /**
     * Per-player quiet period after a projectile draws a guard; 0 to 600 seconds.
     */
    public static float distractionCooldownSeconds = 15.0f;
    /**
     * Starts empty and is filled only by load, so before load it holds none of the file defaults
     * Snowball, ThrownEgg and Arrow.
     */
    public static Set<String> distractionProjectiles = new HashSet<>();

    // nocaute
    public static boolean knockoutEnabled = true;
    /**
     * Filled only by load and stored lower-cased, so "Fixo" and "fixo" in the file become a single
     * entry.
     */
    public static Set<String> knockoutModes = new HashSet<>();
    /**
     * Seconds until a guard wakes on its own, 1 to 3600.
     */
    public static float knockoutSeconds = 60.0f;
    /**
     * Degrees of the region behind a guard from which a knockout works, 10 to 360.
     */
    public static float knockoutRearArc = 140.0f;
    /**
     * Maximum knockout distance in blocks, 1 to 6.
     */
    public static float knockoutReach = 2.5f;
    public static boolean knockoutNeedsSneak = true;
    public static boolean failedKnockoutDetects = true;
    /**
     * Fraction of speed lost while dragging, capped at 0.9 so the player is never brought fully to
     * a stop.
     */
    public static float dragSlowness = 0.35f;
    public static String bodyFoundMessage = "§cUm guarda encontrou um colega desacordado!";
    /**
     * Placeholders for these commands are {npc} {x} {y} {z}, without {player}.
     */
    public static String[] bodyFoundCommands = new String[0];

    // zonas
    public static float zoneRadius = 3.0f;
    /**
     * Chooses between the body vanishing in the zone and the body staying there ignored by other
     * guards.
     */
    public static boolean zoneHidesBody = true;
    public static String zoneDeliveredMessage = "§aCorpo escondido em segurança!";
    /**
     * Per the file description, these run once per body.
     */
    public static String[] zoneDeliveredCommands = new String[0];

    // fechaduras
    public static float lockOpenSeconds = 30.0f;
    /**
     * Run for any lock; the container list below runs in addition when the block has an inventory.
     */
    public static String[] lockOpenCommands = new String[0];
    public static String[] lockOpenContainerCommands = new String[0];
    /**
     * Toggles the lockpick crafting recipe described in the file comment.
     */
    public static boolean lockpickRecipe = true;

    // compatibilidade
    public static int legacyClientLevel = 0;

    // cliente
    public static boolean showCones = true;
    /**
     * Number of rays per cone, kept between 8 and 128 by load.
     */
    public static int coneRays = 40;
    public static float coneRenderDistance = 48.0f;
    public static float coneAlpha = 0.32f;
    /**
     * Toggles the ? / ! icons and the suspicion bar drawn over observers.
     */
    public static boolean showAlertIcons = true;

    /**
     * Private constructor so the holder is never instantiated.
     */
    private StealthConfig() {
    }

    /**
     * Reads the file, or creates it when absent, then assigns every field in turn from its
     * category and key, writing the file back only if something was added or changed. Calling it
     * again re-reads every value, and the current field values serve as defaults.
     */
    public static void load(File file) {
        Configuration c = new Configuration(file);
        // Must run before any getter, or every getter would see only defaults and the saved file
        // would overwrite the user's values.
        c.load();

        // Category strings are section names in the file; renaming one makes its getters create
        // fresh entries with defaults and ignore the old values.
        String det = "deteccao";
        c.addCustomCategoryComment(det, "Como os observadores percebem o jogador (lado do servidor).");
        // Out-of-range file values are bounded rather than rejected, so an entry of 50 comes back
        // as 30 and 0.01 comes back as 0.05.
        fillSeconds = c.getFloat("segundosParaDetectar", det, fillSeconds, 0.05f, 30f,
                "Tempo (s) que o jogador precisa ficar no cone, no limite do alcance, para ser detectado. "
                        + "Mais perto enche até 2x mais rápido.");
        decaySeconds = c.getFloat("segundosParaEsquecer", det, decaySeconds, 0.05f, 60f,
                "Tempo (s) para o medidor de suspeita esvaziar de cheio até zero quando o jogador sai do cone.");
        sneakRangeMultiplier = c.getFloat("multiplicadorAlcanceAgachado", det, sneakRangeMultiplier, 0.05f, 1f,
                "Alcance efetivo do cone contra jogadores agachados (0.6 = 60% do alcance).");
        touchDistance = c.getFloat("distanciaToque", det, touchDistance, 0f, 5f,
                "Distância em que o observador percebe o jogador mesmo fora do cone (esbarrar). 0 desativa.");
        cooldownSeconds = c.getFloat("segundosEntreDeteccoes", det, cooldownSeconds, 0f, 120f,
                "Depois de detectado, o jogador fica imune por este tempo.");
        ignoreCreative = c.getBoolean("ignorarCriativo", det, ignoreCreative,
                "Jogadores no modo criativo nunca são detectados.");
        guardTurnsToSuspect = c.getBoolean("guardaViraParaSuspeito", det, guardTurnsToSuspect,
                "Guardas do mod param e viram a cabeça para o jogador enquanto o medidor de suspeita enche.");
        detectCommands = c.getStringList("comandosAoDetectar", det, detectCommands,
                "Comandos executados pelo console quando um jogador é detectado, se o observador não tiver "
                        + "comando próprio. Placeholders: {player} {x} {y} {z} {npc}. Ex.: tp {player} 100 64 200");
        detectMessage = c.getString("mensagemDetectado", det, detectMessage,
                "Texto grande mostrado na tela do jogador detectado (vazio = nada).");
        detectSound = c.getString("somDetectado", det, detectSound,
                "Som tocado para o jogador detectado (vazio = nenhum).");

        // Leaves, range, FOV and height all sit in the "visao" section even though the last three
        // are observer defaults in the field grouping.
        String vis = "visao";
        c.addCustomCategoryComment(vis, "Cone de visão.");
        leavesBlockVision = c.getBoolean("folhasBloqueiamVisao", vis, leavesBlockVision,
                "Folhas (arbustos, vasos com planta) bloqueiam a visão. Vidro nunca bloqueia.");
        defaultRange = c.getFloat("alcancePadrao", vis, defaultRange, 1f, 64f,
                "Alcance padrão (blocos) de novos observadores.");
        defaultFov = c.getFloat("anguloPadrao", vis, defaultFov, 5f, 360f,
                "Abertura padrão (graus) de novos observadores.");
        defaultHeight = c.getFloat("alturaPadrao", vis, defaultHeight, 0.5f, 32f,
                "Diferença de altura máxima (blocos, para cima ou para baixo) que o observador enxerga.");

        String esc = "esconderijos";
        c.addCustomCategoryComment(esc, "Blocos onde o jogador pode se esconder.");
        // Clearing first makes a reload replace the set instead of accumulating stale IDs from an
        // earlier load.
        autoHideBlocks.clear();
        // The file default here is an empty list, not the field, so the set's current contents
        // never get written as the default.
        for (String id : c.getStringList("blocosAutomaticos", esc, new String[0],
                "IDs de blocos que SEMPRE são esconderijos, em qualquer lugar do mundo (ex.: minecraft:cauldron). "
                        + "Para marcar blocos individuais use a Ferramenta Furtiva ou /furtivo esconderijo.")) {
            // Entries are trimmed before storing, so " minecraft:cauldron " is kept as
            // "minecraft:cauldron", and blank lines are skipped.
            if (!id.trim().isEmpty()) {
                autoHideBlocks.add(id.trim());
            }
        }
        creativeSneakBypass = c.getBoolean("criativoAgachadoUsaBloco", esc, creativeSneakBypass,
                "No criativo, clicar agachado num esconderijo usa o bloco normalmente (abrir baú etc.) "
                        + "em vez de se esconder.");

        // This category gets no custom comment, unlike the others.
        String guarda = "guarda";
        guardInvulnerable = c.getBoolean("invulneravel", guarda, guardInvulnerable,
                "Guardas só podem ser feridos por jogadores no criativo.");

        String dist = "distracao";
        c.addCustomCategoryComment(dist, "Projéteis atirados por jogadores fazem barulho onde caem e atraem guardas.");
        distractionEnabled = c.getBoolean("habilitada", dist, distractionEnabled,
                "Liga a distração por projéteis.");
        distractionRadius = c.getFloat("raio", dist, distractionRadius, 1f, 64f,
                "Distância (blocos) em que um guarda ouve o barulho.");
        distractAll = c.getBoolean("todosNoRaio", dist, distractAll,
                "true = todos os guardas no raio vão ver; false = só o mais próximo.");
        searchSeconds = c.getFloat("segundosProcurando", dist, searchSeconds, 0f, 120f,
                "Tempo (s) que o guarda fica olhando em volta no local antes de voltar ao posto/rota.");
        distractionCooldownSeconds = c.getFloat("segundosRecarga", dist, distractionCooldownSeconds, 0f, 600f,
                "Depois que um projétil do jogador atrai um guarda, os próximos dele não fazem barulho por este tempo (s).");
        // Same clear-then-refill pattern as autoHideBlocks, so a reload drops removed names.
        distractionProjectiles.clear();
        // The default list is supplied inline; with no entry in the file, the set ends up holding
        // these three names.
        for (String id : c.getStringList("projeteis", dist,
                new String[]{"Snowball", "ThrownEgg", "Arrow"},
                "Nomes de entidade dos projéteis que fazem barulho (Snowball, ThrownEgg, Arrow, ThrownPotion, "
                        + "ou o nome de projéteis de outros mods).")) {
            if (!id.trim().isEmpty()) {
                distractionProjectiles.add(id.trim());
            }
        }

        String noc = "nocaute";
        c.addCustomCategoryComment(noc, "Nocautear guardas por trás e esconder o corpo (só guardas do EisenStealth).");
        knockoutEnabled = c.getBoolean("habilitado", noc, knockoutEnabled,
                "Liga o nocaute.");
        knockoutModes.clear();
        // With no entry in the file, only "fixo" is knock-outable.
        for (String m : c.getStringList("modosNocauteaveis", noc, new String[]{"fixo"},
                "Modos de guarda que podem ser nocauteados: fixo, girando, patrulha.")) {
            if (!m.trim().isEmpty()) {
                knockoutModes.add(m.trim().toLowerCase());
            }
        }
        knockoutSeconds = c.getFloat("segundosDesacordado", noc, knockoutSeconds, 1f, 3600f,
                "Tempo (s) até o guarda acordar sozinho.");
        knockoutRearArc = c.getFloat("arcoTraseiro", noc, knockoutRearArc, 10f, 360f,
                "Abertura (graus) da região atrás do guarda de onde o nocaute funciona.");
        knockoutReach = c.getFloat("distanciaMaxima", noc, knockoutReach, 1f, 6f,
                "Distância máxima (blocos) para nocautear.");
        knockoutNeedsSneak = c.getBoolean("exigirAgachado", noc, knockoutNeedsSneak,
                "O jogador precisa estar agachado.");
        failedKnockoutDetects = c.getBoolean("tentativaFalhaDetecta", noc, failedKnockoutDetects,
                "Bater num guarda de frente / sem agachar faz ele te ver na hora.");
        // Fraction between 0 and 0.9; per its description, the default 0.35 means 35% slower.
        dragSlowness = c.getFloat("lentidaoArrastando", noc, dragSlowness, 0f, 0.9f,
                "Quanto o jogador fica mais lento arrastando um corpo (0.35 = 35%).");
        bodyFoundMessage = c.getString("mensagemCorpoEncontrado", noc, bodyFoundMessage,
                "Mensagem para os jogadores próximos quando um guarda acha um colega desacordado (vazio = nada).");
        bodyFoundCommands = c.getStringList("comandosCorpoEncontrado", noc, bodyFoundCommands,
                "Comandos (console) quando um corpo é encontrado. Placeholders: {npc} {x} {y} {z}.");

        String zon = "zonas";
        c.addCustomCategoryComment(zon, "Zonas seguras onde o jogador entrega o corpo de um guarda nocauteado "
                + "(crie com /furtivo zona adicionar).");
        // Used only when a zone is created without an explicit radius, per its description; 1 to
        // 32 blocks.
        zoneRadius = c.getFloat("raioPadrao", zon, zoneRadius, 1f, 32f,
                "Raio (blocos) de uma zona nova, se você não informar um no comando.");
        zoneHidesBody = c.getBoolean("corpoSome", zon, zoneHidesBody,
                "true = ao entrar na zona o corpo some (como num esconderijo) e o guarda reaparece no posto "
                        + "ao acordar. false = o corpo fica deitado na zona, mas os outros guardas o ignoram.");
        zoneDeliveredMessage = c.getString("mensagemEntregue", zon, zoneDeliveredMessage,
                "Mensagem para o jogador quando o corpo chega na zona (vazio = nada).");
        zoneDeliveredCommands = c.getStringList("comandosEntregue", zon, zoneDeliveredCommands,
                "Comandos (console) quando um corpo é entregue, uma vez por corpo. "
                        + "Placeholders: {player} {npc} {zona} {x} {y} {z}.");

        String fech = "fechaduras";
        c.addCustomCategoryComment(fech, "Blocos trancados (portas, baús, alçapões, portões) e gazuas.");
        // Seconds a picked lock stays open before locking again, 1 to 3600.
        lockOpenSeconds = c.getFloat("segundosDestrancado", fech, lockOpenSeconds, 1f, 3600f,
                "Depois de arrombado, o bloco fica destrancado por este tempo e tranca de novo (portas fecham).");
        lockOpenCommands = c.getStringList("comandosAoArrombar", fech, lockOpenCommands,
                "Comandos (console) quando um jogador arromba QUALQUER fechadura (porta, baú, alçapão...). "
                        + "Placeholders: {player} {x} {y} {z}.");
        lockOpenContainerCommands = c.getStringList("comandosAoArrombarContainer", fech, lockOpenContainerCommands,
                "Comandos (console) só quando o bloco arrombado é um container (baú, barril, fornalha, "
                        + "funil... qualquer bloco com inventário), além dos comandos acima. "
                        + "Placeholders: {player} {x} {y} {z}.");
        lockpickRecipe = c.getBoolean("receitaGazua", fech, lockpickRecipe,
                "Receita: 1 barra de ferro + 1 graveto = 3 gazuas. Desligue se as gazuas vierem só de loja/recompensa.");

        String compat = "compatibilidade";
        c.addCustomCategoryComment(compat, "Jogadores que ainda têm um jar antigo do EisenStealth.");
        // Integer level kept between 0 and 3; each step adds one feature group the server assumes
        // old clients understand, and the description warns that too high a value disconnects
        // players with old jars.
        legacyClientLevel = c.getInt("nivelClienteAntigo", compat, legacyClientLevel, 0, 3,
                "Clientes com o jar novo avisam ao servidor o que entendem. Clientes com jar antigo não "
                        + "avisam, então o servidor precisa assumir o que eles suportam: "
                        + "0 = só o básico (cones, esconderijos, aviso de detecção), nunca desconecta ninguém; "
                        + "1 = + painel de guardas; 2 = + fechaduras e gazuas; 3 = + zonas de entrega (tudo). "
                        + "Se TODOS os seus jogadores já têm o jar com fechaduras, use 2. Um valor alto demais "
                        + "para um jar velho desconecta o jogador com 'Undefined message for discriminator'.");

        String cli = "cliente";
        c.addCustomCategoryComment(cli, "Opções visuais (cada jogador no próprio cliente).");
        showCones = c.getBoolean("mostrarCones", cli, showCones,
                "Desenha os cones de visão no chão.");
        // Client-side options are loaded by the same method, so the same file also carries the
        // visual settings.
        coneRays = c.getInt("raiosPorCone", cli, coneRays, 8, 128,
                "Resolução do cone (mais = mais suave, mais pesado).");
        coneRenderDistance = c.getFloat("distanciaRenderCone", cli, coneRenderDistance, 8f, 128f,
                "Distância máxima para desenhar cones.");
        coneAlpha = c.getFloat("opacidadeCone", cli, coneAlpha, 0.05f, 1f,
                "Opacidade do cone.");
        showAlertIcons = c.getBoolean("mostrarIconesAlerta", cli, showAlertIcons,
                "Mostra ? / ! e a barra de suspeita sobre o observador.");

        // hasChanged is true when entries were added, such as on first run or after new keys
        // appear, so an unchanged file is not rewritten on every load.
        if (c.hasChanged()) {
            c.save();
        }
    }
}
