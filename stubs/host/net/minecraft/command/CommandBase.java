// Stand-in for Minecraft's CommandBase (host class; not rebuilt here).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

/** Base for commands: permission by level, no aliases, and argument parse helpers. */
@SuppressWarnings("rawtypes")
public abstract class CommandBase implements ICommand {

    /** getRequiredPermissionLevel: 4 (server owner) unless a command says otherwise. */
    public int func_82362_a() {
        return 4;
    }

    /** getCommandAliases: none by default. */
    @Override
    public List func_71514_a() {
        return null;
    }

    @Override
    public boolean canCommandSenderUseCommand(ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    /** addTabCompletionOptions: none by default. */
    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        return null;
    }

    /** parseInt */
    public static int func_71526_a(ICommandSender sender, String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("commands.generic.num.invalid", s);
        }
    }

    /** parseIntBounded: min..max inclusive. */
    public static int func_71532_a(ICommandSender sender, String s, int min, int max) {
        int value = func_71526_a(sender, s);
        if (value < min) {
            throw new NumberInvalidException("commands.generic.num.tooSmall", value, min);
        }
        if (value > max) {
            throw new NumberInvalidException("commands.generic.num.tooBig", value, max);
        }
        return value;
    }

    /** parseDouble: finite numbers only. */
    public static double func_82363_b(ICommandSender sender, String s) {
        double value;
        try {
            value = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("commands.generic.num.invalid", s);
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new NumberInvalidException("commands.generic.num.invalid", s);
        }
        return value;
    }

    /** parseDoubleBounded: min..max inclusive. */
    public static double func_110661_a(ICommandSender sender, String s, double min, double max) {
        double value = func_82363_b(sender, s);
        if (value < min) {
            throw new NumberInvalidException("commands.generic.num.tooSmall", value, min);
        }
        if (value > max) {
            throw new NumberInvalidException("commands.generic.num.tooBig", value, max);
        }
        return value;
    }

    /** getStringFromNthArg: the arguments from index n on, joined with single spaces. */
    public static String func_82360_a(ICommandSender sender, String[] args, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = n; i < args.length; i++) {
            if (i > n) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    /** getListOfStringsMatchingLastWord: the options that start with the last argument (any case). */
    public static List func_71530_a(String[] args, String... options) {
        String last = args.length == 0 ? "" : args[args.length - 1];
        List<String> matches = new ArrayList<String>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) {
                matches.add(option);
            }
        }
        return matches;
    }

    /** getCommandSenderAsPlayer: the sender when it is a server player. */
    public static EntityPlayerMP func_71521_c(ICommandSender sender) {
        if (sender instanceof EntityPlayerMP) {
            return (EntityPlayerMP) sender;
        }
        throw new PlayerNotFoundException("commands.generic.player.notFound");
    }
}
