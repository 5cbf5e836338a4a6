/*
 * Implements the operator chat command that spawns guards, turns entities into watchers with
 * vision settings, and edits guard posts, sweeps, patrol waypoints, names, skins and equipment,
 * plus world-wide locks, delivery zones and hiding spots. execute dispatches on the lower-cased
 * first argument. One group of subcommands works from the player's position, gaze or world data
 * alone. The rest act on the entity stored through ServerEvents.select, which comes from a gaze
 * found by lookEntity or from an earlier selection. Vision edits are saved through VisionParams
 * and followed by Watchers.refresh, while zone, lock and spot edits end by resyncing their data.
 * Every reply passes through msg, which the static capture list can redirect, and a few steps
 * behave differently while capture is set.
 */
package com.welnoza.eisenstealth.command;

import com.welnoza.eisenstealth.EisenStealthMod;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.server.HidingSpots;
import com.welnoza.eisenstealth.server.LockData;
import com.welnoza.eisenstealth.server.LockManager;
import com.welnoza.eisenstealth.server.PanelService;
import com.welnoza.eisenstealth.server.ServerEvents;
import com.welnoza.eisenstealth.server.Watchers;
import com.welnoza.eisenstealth.server.ZoneData;
import com.welnoza.eisenstealth.server.ZoneManager;
import com.welnoza.eisenstealth.vision.VisionParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/**
 * /furtivo — cria e configura os guardas pelo chat.
 *
 * O fluxo é: ande até o lugar, olhe para a direção em que o guarda deve olhar,
 * /furtivo criar patrulha, e use /furtivo ponto adicionar em cada parada.
 *
 * Número de permissão 2 (operador).
 * Também responde a /stealth e /estealth.
 */
public class CommandStealth extends CommandBase {

    /**
     * First-argument names offered by tab completion. Dispatch in execute compares strings itself,
     * so this order has no effect on it. Every first argument execute handles appears here, except
     * the accented spelling direção, which guardSub also accepts.
     */
    private static final String[] SUBS =
            { "ajuda", "painel", "criar", "selecionar", "info", "posto", "acordar", "reset",
                    "tranca", "zona", "visao", "comando", "modo", "direcao", "giro", "ponto", "rota",
                    "velocidade", "skin", "nome", "equipar", "remover", "esconderijo", "ferramenta" };

    /**
     * Supplies the word furtivo that the class comment documents as the command; the alias list
     * below holds the two other spellings that comment names.
     */
    @Override
    public String func_71517_b() {
        return "furtivo";
    }

    @Override
    public List func_71514_a() {
        return Arrays.asList("stealth", "estealth");
    }

    /**
     * Returns the help invocation, which execute routes to help() just like an empty argument
     * list.
     */
    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/furtivo ajuda";
    }

    /**
     * Returns 2, the operator level stated in the class comment.
     */
    @Override
    public int func_82362_a() {
        return 2;
    }

    /** Quando não for nulo, msg() grava aqui em vez de mandar no chat. */
    public static List<String> capture;

    /**
     * All replies in this class go through here. When capture is non-null, the text is appended to
     * that shared static list instead of going to the sender's chat, so output from any sender is
     * collected while it is set. The § colour codes stay inside the captured strings.
     */
    private static void msg(ICommandSender sender, String text) {
        if (capture != null) {
            capture.add(text);
        } else {
            sender.func_145747_a(new ChatComponentText(text));
        }
    }

    /**
     * Converts the sender to a player through the inherited helper before forwarding. As a result,
     * execute and every subcommand can rely on the player's position, gaze, world and inventory.
     */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        execute(func_71521_c(sender), args);
    }

    /**
     * Public entry that can be called directly with a player. The branches are tried in a fixed
     * order. First come subcommands that need no selection. Then the stored selection is required,
     * and the last branches narrow further to entities with vision or to guards. Each error is
     * reported by throwing WrongUsageException, which ends the subcommand at that point.
     */
    public void execute(EntityPlayerMP player, String[] args) {
        // ajuda is compared case-insensitively here, before the lower-casing below, and an empty
        // argument list also shows the help.
        if (args.length == 0 || args[0].equalsIgnoreCase("ajuda")) {
            help(player);
            return;
        }
        // Only the first argument is lower-cased. Later arguments are normalised, or not, by each
        // branch, so 'CRIAR' matches criar while a skin URL keeps its case.
        String sub = args[0].toLowerCase();

        // ----- these work without a selected entity -----
        if (sub.equals("criar")) {
            create(player, args);
            return;
        }
        if (sub.equals("painel")) {
            // The entity under the cursor, otherwise the current selection.
            Entity target = lookEntity(player, 24);
            // lookEntity returns null when nothing is hit within 24 blocks before a wall, and only
            // then does the existing selection serve as the target.
            if (target == null) {
                target = ServerEvents.selected(player);
            }
            if (target == null) {
                throw new WrongUsageException("Olhe para um guarda/NPC ou selecione um antes de abrir o painel.");
            }
            // Selecting the entity before opening the panel means later selection-based
            // subcommands act on the same entity the panel shows.
            ServerEvents.select(player, target);
            PanelService.open(player, target);
            return;
        }
        if (sub.equals("selecionar")) {
            // Unlike painel, this branch has no fallback to the current selection: it needs an
            // entity in view.
            Entity target = lookEntity(player, 24);
            if (target == null) {
                throw new WrongUsageException("Olhe para uma entidade (até 24 blocos).");
            }
            ServerEvents.select(player, target);
            // Reports the name, the numeric entity id and whether vision data is already attached,
            // hinting at visao adicionar when it is not.
            msg(player, "§aSelecionado: §f" + target.func_70005_c_() + " §7#" + target.func_145782_y()
                    + (VisionParams.has(target) ? " §e(observador)" : " §7(sem visão — /furtivo visao adicionar)"));
            return;
        }
        if (sub.equals("esconderijo")) {
            spots(player, args);
            return;
        }
        if (sub.equals("reset")) {
            // Resets every guard and relocks every lock within 64 blocks of
            // the admin; no selection required.
            int guards = 0;
            // Walks every object in the world's entity list and keeps only guards. The bound is 64
            // * 64 = 4096 on a squared distance, so a guard 63 blocks away is reset and one 65
            // blocks away is not.
            for (Object o : player.field_70170_p.field_72996_f) {
                if (o instanceof EntityGuard && ((EntityGuard) o).func_70068_e(player) < 64.0D * 64.0D) {
                    ((EntityGuard) o).resetState();
                    guards++;
                }
            }
            // The lock count decides the message ending: 3 gives '..., 3 fechadura(s) trancada(s)
            // de novo.', while 0 ends the sentence after the guard count.
            int locks = LockManager.relockNear(player, 64.0D);
            msg(player, "§a" + guards + " guarda(s) reiniciado(s)" + (locks > 0 ? ", " + locks + " fechadura(s) trancada(s) de novo." : "."));
            return;
        }
        if (sub.equals("tranca")) {
            lock(player, args);
            return;
        }
        if (sub.equals("zona")) {
            zone(player, args);
            return;
        }
        if (sub.equals("ferramenta")) {
            // The result of the inventory call is ignored, so the confirmation below is sent in
            // every case.
            player.field_71071_by.func_70441_a(new ItemStack(EisenStealthMod.tool));
            msg(player, "§aVocê recebeu a Ferramenta Furtiva.");
            return;
        }

        // ----- everything else needs a selected entity (click it with the Stealth Tool) -----
        Entity target = ServerEvents.selected(player);
        // Every remaining subcommand passes through this check, including unknown names. With
        // nothing selected, a mistyped subcommand therefore reports the missing selection rather
        // than an unknown name.
        if (target == null) {
            throw new WrongUsageException("Nenhuma entidade selecionada. Use /furtivo selecionar ou clique nela com a Ferramenta Furtiva.");
        }

        if (sub.equals("info")) {
            info(player, target);
        } else if (sub.equals("visao")) {
            vision(player, target, args);
        } else if (sub.equals("comando")) {
            // comando needs vision to exist already; unlike visao adicionar, it never creates
            // default settings.
            VisionParams vision = requireVision(target);
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo comando <comando...> | limpar   (use ;; para separar vários)");
            }
            // limpar, in any case, stores an empty string, which info and the reply below treat as
            // 'use the config's global commands'. Otherwise the stored text is built from argument
            // 1 onward by the inherited helper, so '/furtivo comando say oi {player}' keeps all
            // three words.
            vision.command = args[1].equalsIgnoreCase("limpar") ? "" : func_82360_a(player, args, 1);
            vision.save(target);
            // Refresh runs after the save so watchers pick up the new command.
            Watchers.refresh(target);
            msg(player, vision.command.isEmpty() ? "§eComando removido (usa os comandos globais da config)."
                    : "§aComando ao detectar: §f" + vision.command);
        } else if (sub.equals("remover")) {
            // Guards are removed entirely; other entities just lose their vision.
            if (target instanceof EntityGuard) {
                // The guard entity itself is marked dead instead of having only its vision
                // cleared.
                target.func_70106_y();
                msg(player, "§eGuarda removido.");
            } else {
                VisionParams.remove(target);
                msg(player, "§eVisão removida da entidade (ela não foi apagada).");
            }
            // Refresh runs after either branch so the watcher tracking reflects the removal.
            Watchers.refresh(target);
        } else {
            // Every other subcommand only makes sense for a guard.
            EntityGuard guard = requireGuard(target);
            // requireGuard throws for any non-guard entity, and guardSub throws for names it
            // doesn't know, so both checks must pass before anything changes.
            guardSub(player, guard, sub, args);
        }
    }

    /**
     * Sends the reference text one line per msg call, so captured output receives each line as a
     * separate entry. The ponto tp and ponto adicionarem forms are handled in waypoint but are not
     * listed here.
     */
    private void help(EntityPlayerMP player) {
        msg(player, "§6§lEisenStealth §7— comandos:");
        msg(player, "§e/furtivo painel §7abre o painel de configuração (ou clique no guarda com a Ferramenta Furtiva)");
        msg(player, "§e/furtivo criar [fixo|girando|patrulha] §7cria um guarda aqui, olhando para onde você olha");
        msg(player, "§e/furtivo selecionar §7seleciona a entidade que você olha (guarda, NPC do CustomNPCs...)");
        msg(player, "§e/furtivo ferramenta §7clique em blocos = esconderijo, em entidades = selecionar");
        msg(player, "§e/furtivo info §7| §e/furtivo remover");
        msg(player, "§e/furtivo visao adicionar|remover|alcance <n>|angulo <graus>|altura <n>");
        msg(player, "§e/furtivo comando <cmd...>|limpar §7executado ao detectar ({player} {x} {y} {z} {npc})");
        msg(player, "§7Só guardas:");
        msg(player, "§e/furtivo modo fixo|girando|patrulha §7| §e/furtivo direcao §7(= sua direção)");
        msg(player, "§e/furtivo giro <arco graus> <graus/s> <pausa s>");
        msg(player, "§e/furtivo ponto adicionar [pausa s] [olhar]|remover <n>|limpar|listar");
        msg(player, "§e/furtivo rota loop|vaivem §7| §e/furtivo velocidade <0.2-3>");
        msg(player, "§e/furtivo skin <url>|limpar §7| §e/furtivo nome <texto>|limpar");
        msg(player, "§e/furtivo equipar [mao|cabeca|peito|pernas|pes] §7copia o item da sua mão");
        msg(player, "§e/furtivo esconderijo adicionar|remover|listar §7(bloco que você olha)");
        msg(player, "§e/furtivo posto §7traz o guarda até você (novo posto) §7| §e/furtivo acordar");
        msg(player, "§e/furtivo reset §7acorda e reinicia guardas e fechaduras num raio de 64 blocos");
        msg(player, "§e/furtivo tranca novato|aprendiz|adepto|especialista|mestre|remover|listar §7(bloco que você olha)");
        msg(player, "§e/furtivo zona adicionar [raio] [nome]|remover [nome]|listar §7zona segura onde se entrega o corpo de um guarda");
    }

    // ------------------------------------------------------------------
    //   criar
    // ------------------------------------------------------------------

    private void create(EntityPlayerMP player, String[] args) {
        // With no second argument the guard starts in fixed mode.
        int mode = EntityGuard.MODE_FIXED;
        if (args.length > 1) {
            // parseMode throws on unknown text before any entity is built, so a bad mode spawns
            // nothing.
            mode = parseMode(args[1]);
        }
        EntityGuard guard = new EntityGuard(player.field_70170_p);
        // The player's yaw is normalised with MathHelper once and reused for all rotation fields
        // and for baseYaw.
        float yaw = MathHelper.func_76142_g(player.field_70177_z);
        // Places the guard at the player's exact feet position with pitch 0.
        guard.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v, yaw, 0);
        // The two remaining rotation fields receive the same yaw, so every rotation value agrees
        // at spawn.
        guard.field_70759_as = yaw;
        guard.field_70761_aq = yaw;
        guard.baseYaw = yaw;   // the guard faces where you are looking
        guard.mode = mode;
        // Default vision data is attached before the spawn call, so the guard already carries it
        // when it enters the world.
        new VisionParams().save(guard);
        player.field_70170_p.func_72838_d(guard);

        // The new guard becomes the selection, so follow-up commands such as ponto adicionar act
        // on it without a separate selecionar.
        ServerEvents.select(player, guard);
        Watchers.refresh(guard);
        msg(player, "§aGuarda criado §7(modo " + EntityGuard.MODE_NAMES[mode] + ") §ae selecionado.");
        // The reminder is shown only in patrol mode, since a patrol guard without waypoints has no
        // route yet.
        if (mode == EntityGuard.MODE_PATROL) {
            msg(player, "§7Agora ande até cada ponto da rota e use §e/furtivo ponto adicionar§7.");
        }
        // No panel while the output is being captured.
        if (capture == null) {
            PanelService.open(player, guard);
        }
    }

    // ------------------------------------------------------------------
    //   info
    // ------------------------------------------------------------------

    private void info(EntityPlayerMP player, Entity target) {
        // The (int) casts truncate toward zero, so x = -3.7 is shown as -3 rather than the block
        // coordinate -4. listar in waypoint floors instead.
        msg(player, "§6" + target.func_70005_c_() + " §7#" + target.func_145782_y()
                + " em " + (int) target.field_70165_t + ", " + (int) target.field_70163_u + ", " + (int) target.field_70161_v);
        // A null result from VisionParams.get means the entity has no vision data, which is the
        // case reported below.
        VisionParams vision = VisionParams.get(target);
        if (vision == null) {
            msg(player, "§7Sem visão.");
        } else {
            msg(player, "§7Visão: alcance §f" + vision.range + "§7, ângulo §f" + vision.fov
                    + "°§7, altura §f" + vision.height);
            msg(player, "§7Comando: §f" + (vision.command.isEmpty() ? "(global da config)" : vision.command));
        }
        if (target instanceof EntityGuard) {
            EntityGuard guard = (EntityGuard) target;
            // mode is used directly as an index into MODE_NAMES. Every assignment in this class
            // comes from parseMode or a MODE_ constant, which keeps it in range.
            msg(player, "§7Modo: §f" + EntityGuard.MODE_NAMES[guard.mode] + "§7, direção §f"
                    + (int) guard.baseYaw + "°");
            msg(player, "§7Giro: arco §f" + guard.sweepArc + "°§7, §f" + guard.sweepSpeed
                    + "°/s§7, pausa §f" + guard.sweepPause + "s");
            msg(player, "§7Rota: §f" + guard.waypoints.size() + " pontos§7, "
                    + (guard.pingPong ? "vaivém" : "loop") + ", velocidade §f" + guard.walkSpeed);
            msg(player, "§7Skin: §f" + (guard.getSkin().isEmpty() ? "(padrão)" : guard.getSkin()));
        }
    }

    /**
     * Shared by the subcommands that edit existing vision. It throws instead of creating defaults,
     * which only visao adicionar and criar do.
     */
    private VisionParams requireVision(Entity target) {
        VisionParams vision = VisionParams.get(target);
        if (vision == null) {
            throw new WrongUsageException("Essa entidade não tem visão. Use /furtivo visao adicionar.");
        }
        return vision;
    }

    /**
     * Gate for the guard-only subcommands. Other entities, such as NPCs with vision, are rejected
     * with a message naming guards.
     */
    private EntityGuard requireGuard(Entity target) {
        if (!(target instanceof EntityGuard)) {
            throw new WrongUsageException("Esse comando é só para guardas do EisenStealth.");
        }
        return (EntityGuard) target;
    }

    // ------------------------------------------------------------------
    //   visao
    // ------------------------------------------------------------------

    private void vision(EntityPlayerMP player, Entity target, String[] args) {
        // Handles the add and remove options first, because neither needs existing vision nor a
        // value. The numeric options come after.
        if (args.length < 2) {
            throw new WrongUsageException("/furtivo visao adicionar|remover|alcance <n>|angulo <graus>|altura <n>");
        }
        String what = args[1].toLowerCase();
        if (what.equals("adicionar")) {
            // Adding is idempotent: existing settings are kept unchanged, and the refresh still
            // runs.
            if (!VisionParams.has(target)) {
                new VisionParams().save(target);
            }
            Watchers.refresh(target);
            msg(player, "§a" + target.func_70005_c_() + " agora é um observador.");
            return;
        }
        if (what.equals("remover")) {
            // Guards cannot lose their vision here. The message points to a small range or to
            // /furtivo remover instead.
            if (target instanceof EntityGuard) {
                throw new WrongUsageException("Para guardas, use /furtivo visao alcance 0... ou /furtivo remover.");
            }
            VisionParams.remove(target);
            Watchers.refresh(target);
            msg(player, "§eVisão removida.");
            return;
        }

        // Ordering trace: '/furtivo visao xyz' without a value fails at the value check below with
        // the '<valor>' usage text. Only with a value present does it reach the general usage at
        // the final else.
        VisionParams vision = requireVision(target);
        if (args.length < 3) {
            throw new WrongUsageException("/furtivo visao " + what + " <valor>");
        }
        if (what.equals("alcance")) {
            // Each value is parsed by the inherited helper with the bounds shown and narrowed to
            // float: range 1 to 64, field of view 5 to 360 degrees, height 0.5 to 32.
            vision.range = (float) func_110661_a(player, args[2], 1, 64);
        } else if (what.equals("angulo") || what.equals("ângulo")) {
            vision.fov = (float) func_110661_a(player, args[2], 5, 360);
        } else if (what.equals("altura")) {
            vision.height = (float) func_110661_a(player, args[2], 0.5D, 32);
        } else {
            throw new WrongUsageException("/furtivo visao adicionar|remover|alcance <n>|angulo <graus>|altura <n>");
        }
        // Saving happens once, after any of the three fields has changed, and is followed by the
        // refresh so watchers use the new numbers.
        vision.save(target);
        Watchers.refresh(target);
        msg(player, "§aVisão: alcance " + vision.range + ", ângulo " + vision.fov + "°, altura " + vision.height);
    }

    // ------------------------------------------------------------------
    //   guard sub-commands
    // ------------------------------------------------------------------

    private static int parseMode(String text) {
        // Matching is by prefix on the lower-cased text, so 'FIXO', 'fix' and 'fixado' all give
        // fixed mode.
        text = text.toLowerCase();
        if (text.startsWith("fix")) {
            return EntityGuard.MODE_FIXED;
        }
        // && binds tighter than ||, so this reads as gir… or (rot… but not rota…). For example,
        // 'rotacao' gives sweep, while 'rota' and 'rotas' fall through to patrol below.
        if (text.startsWith("gir") || text.startsWith("rot") && !text.startsWith("rota")) {
            return EntityGuard.MODE_SWEEP;
        }
        if (text.startsWith("pat") || text.startsWith("rota")) {
            return EntityGuard.MODE_PATROL;
        }
        // Anything matching none of the prefixes throws before any caller changes guard state.
        throw new WrongUsageException("Modo inválido: use fixo, girando ou patrulha.");
    }

    /**
     * Every branch edits fields of the selected guard directly and answers with one confirmation.
     * Unknown names end in the final else with a WrongUsageException.
     */
    private void guardSub(EntityPlayerMP player, EntityGuard guard, String sub, String[] args) {
        if (sub.equals("posto")) {
            // Bring the guard to you and make it a new post.
            guard.resetState();
            guard.func_70634_a(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            guard.setHome(player.field_70165_t, player.field_70163_u, player.field_70161_v);
            msg(player, "§aPosto do guarda definido aqui.");
        } else if (sub.equals("acordar")) {
            // acordar is refused unless the guard is currently knocked out, so it cannot be used
            // to reset an awake guard.
            if (!guard.isKnocked()) {
                throw new WrongUsageException("Esse guarda não está desacordado.");
            }
            guard.wake(false);
            msg(player, "§aGuarda acordado.");
        } else if (sub.equals("modo")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo modo fixo|girando|patrulha");
            }
            // The mode is parsed before assignment, so invalid text leaves the old mode.
            // resetRoute then runs after the change.
            guard.mode = parseMode(args[1]);
            guard.resetRoute();
            msg(player, "§aModo: " + EntityGuard.MODE_NAMES[guard.mode]);
        } else if (sub.equals("direcao") || sub.equals("direção")) {
            // An explicit angle is parsed by the inherited helper and normalised with the same
            // MathHelper call criar uses. Without it, the player's own facing is taken.
            if (args.length > 1) {
                guard.baseYaw = MathHelper.func_76142_g((float) func_82363_b(player, args[1]));
                msg(player, "§aDireção base = " + (int) guard.baseYaw + "°.");
            } else {
                guard.baseYaw = MathHelper.func_76142_g(player.field_70177_z);
                msg(player, "§aDireção base = " + (int) guard.baseYaw + "° (para onde você está olhando).");
            }
        } else if (sub.equals("giro")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo giro <arco graus> [graus/s] [pausa s]");
            }
            // Only the arc is required. Speed (1 to 360 degrees per second) and pause (0 to 60 s)
            // are updated only when given; otherwise they keep their current values.
            guard.sweepArc = (float) func_110661_a(player, args[1], 5, 350);
            if (args.length > 2) {
                guard.sweepSpeed = (float) func_110661_a(player, args[2], 1, 360);
            }
            if (args.length > 3) {
                guard.sweepPause = (float) func_110661_a(player, args[3], 0, 60);
            }
            // The switch to sweep mode is skipped while capture is set, so captured runs change
            // the sweep numbers without touching the mode.
            if (guard.mode != EntityGuard.MODE_SWEEP && capture == null) {
                guard.mode = EntityGuard.MODE_SWEEP;
                msg(player, "§7(modo alterado para girando)");
            }
            msg(player, "§aGiro: arco " + guard.sweepArc + "°, " + guard.sweepSpeed
                    + "°/s, pausa " + guard.sweepPause + "s");
        } else if (sub.equals("ponto")) {
            waypoint(player, guard, args);
        } else if (sub.equals("rota")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo rota loop|vaivem");
            }
            // Any second argument starting with v selects back-and-forth. Everything else,
            // including typos, selects loop.
            guard.pingPong = args[1].toLowerCase().startsWith("v");
            guard.resetRoute();
            msg(player, "§aRota: " + (guard.pingPong ? "vaivém (vai e volta)" : "loop (volta ao primeiro ponto)"));
        } else if (sub.equals("velocidade")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo velocidade <0.2-3>");
            }
            guard.walkSpeed = (float) func_110661_a(player, args[1], 0.2D, 3.0D);
            msg(player, "§aVelocidade: " + guard.walkSpeed);
        } else if (sub.equals("skin")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo skin <url>|limpar");
            }
            // Only args[1] is taken, so a URL cannot contain spaces. limpar, in any case, clears
            // the skin.
            String url = args[1].equalsIgnoreCase("limpar") ? "" : args[1];
            if (!url.isEmpty() && !url.startsWith("http://") && !url.startsWith("https://")) {
                throw new WrongUsageException("A skin precisa ser uma URL http(s) de um PNG (ex.: https://minotar.net/skin/Nome).");
            }
            guard.setSkin(url);
            msg(player, url.isEmpty() ? "§eSkin padrão." : "§aSkin: §f" + url);
        } else if (sub.equals("nome")) {
            if (args.length < 2) {
                throw new WrongUsageException("/furtivo nome <texto>|limpar");
            }
            if (args[1].equalsIgnoreCase("limpar")) {
                // Clearing sets an empty name and passes false to the second setter. Setting a
                // name below leaves that second setter uncalled.
                guard.func_94058_c("");
                guard.func_94061_f(false);
                msg(player, "§eNome removido.");
            } else {
                // The name may span several words. Each & becomes §, so '&cChefe' is stored as
                // '§cChefe' and shows in colour.
                String name = func_82360_a(player, args, 1).replace('&', '§');
                guard.func_94058_c(name);
                msg(player, "§aNome: §f" + name);
            }
        } else if (sub.equals("equipar")) {
            int slot = 0;   // 0 mão, 4 capacete, 3 peitoral, 2 calça, 1 bota
            if (args.length > 1) {
                String part = args[1].toLowerCase();
                // pei and per are tested before pe, because 'peito' and 'pernas' also start with
                // 'pe'. Any unrecognised word, such as 'mao' or a typo, leaves slot 0, the hand.
                if (part.startsWith("cab")) {
                    slot = 4;
                } else if (part.startsWith("pei")) {
                    slot = 3;
                } else if (part.startsWith("per")) {
                    slot = 2;
                } else if (part.startsWith("pe") || part.startsWith("pé")) {
                    slot = 1;
                }
            }
            // An empty hand gives null, which empties the chosen slot on the guard, and the reply
            // says so.
            ItemStack held = player.func_71045_bC();
            guard.func_70062_b(slot, held == null ? null : held.func_77946_l());
            guard.func_96120_a(slot, 0.0F);   // drop chance 0
            msg(player, held == null ? "§eSlot esvaziado." : "§aEquipado: " + held.func_82833_r());
        } else {
            throw new WrongUsageException("Subcomando desconhecido. /furtivo ajuda");
        }
    }

    private void waypoint(EntityPlayerMP player, EntityGuard guard, String[] args) {
        if (args.length < 2) {
            throw new WrongUsageException("/furtivo ponto adicionar [pausa s] [olhar]|remover <n>|limpar|listar");
        }
        String what = args[1].toLowerCase();
        if (what.equals("adicionar")) {
            // Pause is 0 to 600 seconds when given, otherwise the guard's defaultPause.
            float pause = args.length > 2 ? (float) func_110661_a(player, args[2], 0, 600) : guard.defaultPause;
            // Any fourth argument starting with o, as in olhar, records the player's current
            // facing. Without it, yaw is NaN, which listar reads as 'no facing'.
            boolean look = args.length > 3 && args[3].toLowerCase().startsWith("o");
            float yaw = look ? MathHelper.func_76142_g(player.field_70177_z) : Float.NaN;
            // The waypoint uses the player's exact position, not the block centre that adicionarem
            // uses.
            guard.waypoints.add(new EntityGuard.Waypoint(player.field_70165_t, player.field_70163_u, player.field_70161_v, yaw, pause));
            // Adding a waypoint switches the guard to patrol mode; the message appears only when
            // the mode actually changes.
            if (guard.mode != EntityGuard.MODE_PATROL) {
                guard.mode = EntityGuard.MODE_PATROL;
                msg(player, "§7(modo alterado para patrulha)");
            }
            // Every change to the waypoint list or the route settings is followed by resetRoute.
            guard.resetRoute();
            // The number shown is the new list size, which equals the 1-based index remover and tp
            // expect for this point.
            msg(player, "§aPonto " + guard.waypoints.size() + " adicionado §7(pausa " + pause + "s"
                    + (look ? ", olhando " + (int) yaw + "°" : "") + ")");
        } else if (what.equals("remover")) {
            if (args.length < 3) {
                throw new WrongUsageException("/furtivo ponto remover <n>");
            }
            // The upper bound is at least 1, so the parse always has a valid range. With 0 points,
            // '1' passes the parse and the next check reports that there are no points. With 3
            // points, '2' removes list index 1.
            int index = func_71532_a(player, args[2], 1, Math.max(1, guard.waypoints.size()));
            if (index > guard.waypoints.size()) {
                throw new WrongUsageException("Esse guarda não tem pontos.");
            }
            guard.waypoints.remove(index - 1);
            guard.resetRoute();
            msg(player, "§ePonto " + index + " removido.");
        } else if (what.equals("adicionarem")) {
            // Add a waypoint at given block coordinates without walking there;
            // x and z are centred on the block.
            if (args.length < 5) {
                throw new WrongUsageException("/furtivo ponto adicionarem <x> <y> <z>");
            }
            // Integer block coordinates are centred on x and z: x = 10 becomes 10.5. y is kept as
            // the block's base height.
            double x = func_71526_a(player, args[2]) + 0.5;
            double y = func_71526_a(player, args[3]);
            double z = func_71526_a(player, args[4]) + 0.5;
            // A point added this way never has a facing (NaN) and always uses the guard's
            // defaultPause.
            guard.waypoints.add(new EntityGuard.Waypoint(x, y, z, Float.NaN, guard.defaultPause));
            // Unlike "adicionar", this sets patrol mode without a message, and it is also left out
            // of tab completion.
            guard.mode = EntityGuard.MODE_PATROL;
            guard.resetRoute();
            msg(player, "§aPonto " + guard.waypoints.size() + " adicionado em "
                    + (int) Math.floor(x) + ", " + (int) y + ", " + (int) Math.floor(z));
        } else if (what.equals("tp")) {
            // An empty list is rejected here, before the parse, because a range of 1 to 0 would be
            // invalid.
            if (args.length < 3 || guard.waypoints.isEmpty()) {
                throw new WrongUsageException("/furtivo ponto tp <n>");
            }
            int index = func_71532_a(player, args[2], 1, guard.waypoints.size());
            EntityGuard.Waypoint w = guard.waypoints.get(index - 1);
            // The admin moves, not the guard, and keeps the current yaw and pitch.
            player.field_71135_a.func_147364_a(w.x, w.y, w.z, player.field_70177_z, player.field_70125_A);
            msg(player, "§aTeleportado para o ponto " + index + ".");
        } else if (what.equals("limpar")) {
            guard.waypoints.clear();
            guard.resetRoute();
            msg(player, "§ePontos apagados.");
        } else if (what.equals("listar")) {
            // An empty list prints only this line; the loop below then runs zero times.
            if (guard.waypoints.isEmpty()) {
                msg(player, "§7Sem pontos.");
            }
            for (int i = 0; i < guard.waypoints.size(); i++) {
                EntityGuard.Waypoint w = guard.waypoints.get(i);
                // Numbering starts at 1 to match remover and tp. Coordinates are floored, so -3.7
                // lists as -4.
                msg(player, "§e" + (i + 1) + ". §f" + (int) Math.floor(w.x) + ", " + (int) Math.floor(w.y) + ", "
                        + (int) Math.floor(w.z) + " §7pausa " + w.pauseSeconds + "s"
                        + (Float.isNaN(w.yaw) ? "" : ", olha " + (int) w.yaw + "°"));
            }
        } else {
            throw new WrongUsageException("/furtivo ponto adicionar [pausa s] [olhar]|remover <n>|limpar|listar");
        }
    }

    /** /furtivo zona adicionar [raio] [nome] | remover [nome] | listar. */
    private void zone(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            throw new WrongUsageException("/furtivo zona adicionar [raio] [nome]|remover [nome]|listar");
        }
        // Zones are read from the player's current world, so listing and removal only see zones in
        // this dimension.
        ZoneData zd = ZoneData.get(player.field_70170_p);
        String what = args[1].toLowerCase();
        if (what.equals("listar")) {
            msg(player, "§6Zonas de entrega nesta dimensão: §f" + zd.zones.size());
            for (ZoneData.Zone z : zd.zones) {
                msg(player, "§7- §e" + z.name + " §7" + (int) Math.floor(z.x) + ", " + (int) Math.floor(z.y)
                        + ", " + (int) Math.floor(z.z) + " §8raio " + z.radius);
            }
            return;
        }
        if (what.equals("adicionar")) {
            // An explicit radius is bounded to 1 to 32; otherwise StealthConfig.zoneRadius is
            // used.
            float radius = args.length > 2 ? (float) func_110661_a(player, args[2], 1, 32)
                    : StealthConfig.zoneRadius;
            // Only a single-word name is read. Without one, ZoneData supplies a free name, and
            // either way a duplicate name is rejected just below.
            String name = args.length > 3 ? args[3] : zd.freeName();
            if (zd.byName(name) != null) {
                throw new WrongUsageException("Já existe uma zona chamada " + name + ".");
            }
            // Zone centred at the player's feet.
            zd.add(new ZoneData.Zone(name, player.field_70165_t, player.field_70163_u, player.field_70161_v, radius));
            msg(player, "§aZona §e" + name + " §acriada aqui (raio " + radius
                    + "). §7Um corpo arrastado para dentro dela é entregue.");
        } else if (what.equals("remover")) {
            // With a name, the lookup is by name only. Without one, the nearest zone within 64
            // blocks of the player's feet is taken.
            ZoneData.Zone target = args.length > 2 ? zd.byName(args[2])
                    : zd.nearest(player.field_70165_t, player.field_70163_u, player.field_70161_v, 64);
            if (target == null) {
                throw new WrongUsageException("Nenhuma zona encontrada (informe o nome, ou chegue perto dela).");
            }
            zd.remove(target);
            msg(player, "§eZona " + target.name + " removida.");
        } else {
            throw new WrongUsageException("/furtivo zona adicionar [raio] [nome]|remover [nome]|listar");
        }
        // Reached only after a successful add or remove, because listar returns early and every
        // failure throws.
        ZoneManager.syncAll(player.field_70170_p);
    }

    /** /furtivo tranca <dificuldade>|remover|listar. */
    private void lock(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            throw new WrongUsageException("/furtivo tranca novato|aprendiz|adepto|especialista|mestre|remover|listar [x y z]");
        }
        // Locks are keyed per world, as in zone, so only this dimension's locks are listed or
        // changed.
        LockData data = LockData.get(player.field_70170_p);
        String what = args[1].toLowerCase();
        if (what.equals("listar")) {
            msg(player, "§6Fechaduras nesta dimensão: §f" + data.locks.size());
            int shown = 0;
            for (Map.Entry<Long, Integer> e : data.locks.entrySet()) {
                // At most 20 entries are printed. When a 21st exists, '...' is printed and the
                // loop stops, while the header above still shows the full count.
                if (shown++ >= 20) {
                    msg(player, "§7...");
                    break;
                }
                long key = e.getKey();
                // Lock keys are unpacked with HidingSpots' helpers, so both stores share the same
                // position packing.
                msg(player, "§7- " + HidingSpots.unpackX(key) + ", " + HidingSpots.unpackY(key) + ", "
                        + HidingSpots.unpackZ(key) + " §e"
                        + LockData.DIFFICULTY_LABELS[Math.min(4, e.getValue())]);
            }
            return;
        }

        // Target: the door you're looking at, or explicit coordinates.
        int x;
        int y;
        int z;
        // Three coordinates after the option take priority over gaze, so '/furtivo tranca mestre
        // 10 64 -5' works from any distance.
        if (args.length >= 5) {
            x = func_71526_a(player, args[2]);
            y = func_71526_a(player, args[3]);
            z = func_71526_a(player, args[4]);
        } else {
            // Gaze reaches up to 8 blocks and accepts only block hits, so looking at an entity or
            // at air fails.
            MovingObjectPosition mop = lookBlock(player, 8);
            if (mop == null) {
                throw new WrongUsageException("Olhe para uma porta, baú, alçapão... (até 8 blocos).");
            }
            x = mop.field_72311_b;
            y = mop.field_72312_c;
            z = mop.field_72309_d;
        }

        if (what.equals("remover")) {
            // -1 is the value this class passes to LockData.set to remove a lock.
            data.set(player.field_70170_p, x, y, z, -1);
            msg(player, "§eTranca removida em " + x + ", " + y + ", " + z + ".");
        } else {
            // remover and listar are handled before this point. Any other word must be a known
            // difficulty, or parseDifficulty's negative result triggers the error below.
            int d = LockData.parseDifficulty(what);
            if (d < 0) {
                throw new WrongUsageException("Dificuldade: novato, aprendiz, adepto, especialista ou mestre.");
            }
            data.set(player.field_70170_p, x, y, z, d);
            // Close it right away so it starts out locked.
            LockManager.close(player.field_70170_p, x, LockData.normalizeY(player.field_70170_p, x, y, z), z);
            msg(player, "§aTrancado §7(" + LockData.DIFFICULTY_LABELS[d] + ") §aem "
                    + x + ", " + y + ", " + z + ".");
        }
        // Runs after both remover and a successful lock; listar returned earlier, and errors
        // throw.
        LockManager.syncAll(player.field_70170_p);
    }

    /** /furtivo esconderijo adicionar|remover | listar. */
    private void spots(EntityPlayerMP player, String[] args) {
        if (args.length < 2) {
            throw new WrongUsageException("/furtivo esconderijo adicionar|remover|listar");
        }
        String what = args[1].toLowerCase();
        // Spots are stored per world, like zones and locks.
        HidingSpots hs = HidingSpots.get(player.field_70170_p);
        if (what.equals("listar")) {
            msg(player, "§6Esconderijos nesta dimensão: §f" + hs.spots.size());
            int shown = 0;
            // Same 20-entry cap as the lock list: the header reports the full count and '...'
            // marks the cut.
            for (long key : hs.spots) {
                if (shown++ >= 20) {
                    msg(player, "§7...");
                    break;
                }
                msg(player, "§7- " + HidingSpots.unpackX(key) + ", " + HidingSpots.unpackY(key) + ", "
                        + HidingSpots.unpackZ(key));
            }
            return;
        }
        // adicionar and remover both act on the block in view within 8 blocks; there is no
        // coordinate form.
        MovingObjectPosition mop = lookBlock(player, 8);
        if (mop == null) {
            throw new WrongUsageException("Olhe para um bloco (até 8 blocos).");
        }
        long key = HidingSpots.pack(mop.field_72311_b, mop.field_72312_c, mop.field_72309_d);
        // toggle flips membership, so testing contains first turns it into a set or a clear.
        // adicionar on an existing spot, or remover on an absent one, leaves the set unchanged but
        // still replies and resyncs.
        boolean has = hs.spots.contains(key);
        if (what.equals("adicionar")) {
            if (!has) {
                hs.toggle(mop.field_72311_b, mop.field_72312_c, mop.field_72309_d);
            }
            msg(player, "§aEsconderijo marcado em " + mop.field_72311_b + ", " + mop.field_72312_c + ", " + mop.field_72309_d);
        } else if (what.equals("remover")) {
            if (has) {
                hs.toggle(mop.field_72311_b, mop.field_72312_c, mop.field_72309_d);
            }
            msg(player, "§eEsconderijo removido em " + mop.field_72311_b + ", " + mop.field_72312_c + ", " + mop.field_72309_d);
        } else {
            throw new WrongUsageException("/furtivo esconderijo adicionar|remover|listar");
        }
        // Send the updated spots to all players in this world.
        ServerEvents.sendSpotsAll(player.field_70170_p);
    }

    // ------------------------------------------------------------------
    //   ray-casting (for entities and blocks you're looking at)
    // ------------------------------------------------------------------

    private static Vec3 eye(EntityPlayerMP player) {
        // Ray start at eye level: the feet position plus the player's eye height.
        return Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
    }

    /**
     * Ray traces receive this duplicate rather than start itself; start is used afterwards for
     * distance measurements.
     */
    private static Vec3 copy(Vec3 v) {
        return Vec3.func_72443_a(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    /** The block the player is looking at, up to "dist" away, or null. */
    private static MovingObjectPosition lookBlock(EntityPlayerMP player, double dist) {
        // The ray runs from the eye along the look vector scaled by dist, so its end lies exactly
        // dist blocks away.
        Vec3 start = eye(player);
        Vec3 look = player.func_70676_i(1.0F);
        Vec3 end = start.func_72441_c(look.field_72450_a * dist, look.field_72448_b * dist, look.field_72449_c * dist);
        MovingObjectPosition mop = player.field_70170_p.func_147447_a(copy(start), end, false, false, false);
        // Hits that are not blocks, and misses, become null, which callers turn into a 'look at a
        // block' error.
        return mop != null && mop.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK ? mop : null;
    }

    /** The nearest entity the player is looking at, up to "dist" away, or null. */
    private static Entity lookEntity(EntityPlayerMP player, double dist) {
        // Casts the same ray as lookBlock, then tests entities near it and keeps the closest hit
        // that lies before any wall.
        Vec3 start = eye(player);
        Vec3 look = player.func_70676_i(1.0F);
        Vec3 end = start.func_72441_c(look.field_72450_a * dist, look.field_72448_b * dist, look.field_72449_c * dist);

        // Nothing beyond a wall.
        MovingObjectPosition wall = player.field_70170_p.func_147447_a(copy(start), end, false, false, false);
        // best starts at the wall distance, so an entity wins only if it is strictly closer than
        // the first block hit. For example, a wall at 5 and an entity at 7 give null; with no
        // wall, the limit is dist.
        double best = wall != null ? wall.field_72307_f.func_72438_d(start) : dist;

        Entity bestEntity = null;
        // Candidate search box: the player's box stretched along the look vector by dist and grown
        // one block each way, so entities beside the ray's end are included.
        AxisAlignedBB box = player.field_70121_D.func_72321_a(look.field_72450_a * dist, look.field_72448_b * dist, look.field_72449_c * dist)
                .func_72314_b(1.0D, 1.0D, 1.0D);
        for (Object o : player.field_70170_p.func_72839_b(player, box)) {
            Entity entity = (Entity) o;
            // Entities that fail func_70067_L are skipped before any hit test.
            if (!entity.func_70067_L()) {
                continue;
            }
            // Each candidate's box is grown by 0.3 on every side, making thin or small entities
            // easier to hit.
            AxisAlignedBB entityBox = entity.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D);
            MovingObjectPosition hit = entityBox.func_72327_a(start, end);
            // If the eye is already inside a grown box, that entity is returned at once,
            // regardless of the distance ordering.
            if (entityBox.func_72318_a(start)) {
                return entity;
            }
            if (hit != null) {
                double d = hit.field_72307_f.func_72438_d(start);
                // Only a strictly smaller distance replaces the current best, so for equal
                // distances the first entity in list order is kept.
                if (d < best) {
                    best = d;
                    bestEntity = entity;
                }
            }
        }
        return bestEntity;
    }

    // ------------------------------------------------------------------
    //   tab completion
    // ------------------------------------------------------------------

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // The first argument completes against SUBS.
        if (args.length == 1) {
            return func_71530_a(args, SUBS);
        }
        if (args.length == 2) {
            String sub = args[0].toLowerCase();
            // criar and modo complete against MODE_NAMES. parseMode accepts those as well as other
            // matching prefixes.
            if (sub.equals("criar") || sub.equals("modo")) {
                return func_71530_a(args, EntityGuard.MODE_NAMES);
            }
            if (sub.equals("visao")) {
                return func_71530_a(args, new String[] { "adicionar", "remover", "alcance", "angulo", "altura" });
            }
            if (sub.equals("ponto")) {
                // Offers tp but not adicionarem, although waypoint handles both.
                return func_71530_a(args, new String[] { "adicionar", "remover", "limpar", "listar", "tp" });
            }
            if (sub.equals("rota")) {
                return func_71530_a(args, new String[] { "loop", "vaivem" });
            }
            if (sub.equals("esconderijo")) {
                return func_71530_a(args, new String[] { "adicionar", "remover", "listar" });
            }
            if (sub.equals("equipar")) {
                return func_71530_a(args, new String[] { "mao", "cabeca", "peito", "pernas", "pes" });
            }
            if (sub.equals("zona")) {
                return func_71530_a(args, new String[] { "adicionar", "remover", "listar" });
            }
            if (sub.equals("tranca")) {
                return func_71530_a(args, new String[] { "novato", "aprendiz", "adepto", "especialista",
                        "mestre", "remover", "listar" });
            }
            // These three take free text, so limpar is the only fixed word to offer.
            if (sub.equals("skin") || sub.equals("nome") || sub.equals("comando")) {
                return func_71530_a(args, new String[] { "limpar" });
            }
        }
        // The fourth-argument suggestion is made for any ponto option, although only ponto
        // adicionar reads a fourth argument.
        if (args.length == 4 && args[0].equalsIgnoreCase("ponto")) {
            return func_71530_a(args, new String[] { "olhar" });
        }
        // Every other position returns an empty list.
        return Collections.emptyList();
    }
}
