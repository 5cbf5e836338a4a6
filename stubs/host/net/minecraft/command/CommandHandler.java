// Stand-in for Minecraft's CommandHandler (host class; not rebuilt here).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;

import standin.Out;

/**
 * The server's command manager: commands by name and alias, permission by level, errors shown to
 * the sender in red, and tab completion.
 */
public class CommandHandler implements ICommandManager {

    /**
     * Host: English text of the vanilla keys this manager and CommandBase raise, used when no lang
     * file on the classpath has them. %s places take the error's objects in order.
     */
    /** Names and aliases (lower case) to commands. */
    private final Map<String, ICommand> commandMap = new LinkedHashMap<String, ICommand>();

    /** Adds the command under its name, and under each alias no other command already uses. */
    public ICommand registerCommand(ICommand command) {
        // Names and aliases are lower-cased here, so lookups ignore case; the real handler stores
        // and matches them as given.
        commandMap.put(command.func_71517_b().toLowerCase(Locale.ROOT), command);
        List<?> aliases = command.func_71514_a();
        if (aliases != null) {
            for (Object alias : aliases) {
                String key = String.valueOf(alias).toLowerCase(Locale.ROOT);
                ICommand other = commandMap.get(key);
                if (other == null || !other.func_71517_b().equalsIgnoreCase(key)) {
                    commandMap.put(key, command);
                }
            }
        }
        return command;
    }

    /** Host: the command with this name or alias, or null. */
    public ICommand getCommand(String name) {
        return commandMap.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public int func_71556_a(ICommandSender sender, String line) {
        String text = line.trim();
        if (text.startsWith("/")) {
            text = text.substring(1);
        }
        if (sender instanceof MinecraftServer) {
            Out.println("[console runs] /" + text);
        }
        String[] words = text.split(" ");
        String name = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);

        ICommand command = name.isEmpty() ? null : getCommand(name);
        if (command == null) {
            sendError(sender, "commands.generic.notFound");
            return 0;
        }
        if (!command.canCommandSenderUseCommand(sender)) {
            sendError(sender, "commands.generic.permission");
            return 0;
        }
        try {
            // Unlike Forge's handler, no CommandEvent is posted and player selectors such as @a
            // are not expanded.
            command.func_71515_b(sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sendError(sender, "commands.generic.usage", translate(e.getMessage(), e.func_74844_a()));
        } catch (CommandException e) {
            sendError(sender, e.getMessage(), e.func_74844_a());
        } catch (RuntimeException e) {
            sendError(sender, "commands.generic.exception");
            reportError(text, e);
        }
        return 0;
    }

    /** Tab completion: command names for the first word, else the command's own suggestions. */
    @Override
    public List<String> complete(ICommandSender sender, String line) {
        String text = line.startsWith("/") ? line.substring(1) : line;
        String[] words = text.split(" ", -1);
        List<String> result = new ArrayList<String>();
        if (words.length == 1) {
            for (Map.Entry<String, ICommand> e : commandMap.entrySet()) {
                if (e.getKey().startsWith(words[0].toLowerCase(Locale.ROOT))
                        && e.getValue().canCommandSenderUseCommand(sender)) {
                    result.add(e.getKey());
                }
            }
            Collections.sort(result);
            return result;
        }
        ICommand command = getCommand(words[0]);
        if (command == null || !command.canCommandSenderUseCommand(sender)) {
            return result;
        }
        List<?> options = command.func_71516_a(sender, Arrays.copyOfRange(words, 1, words.length));
        if (options != null) {
            for (Object o : options) {
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    /** Host: the text of a lang key with its objects; plain text stays as it is. */
    public static String translate(String key, Object... args) {
        return new ChatComponentTranslation(key, args).func_150260_c();
    }

    /** Host: sends the translated message to the sender in red. */
    public static void sendError(ICommandSender sender, String key, Object... args) {
        sender.func_145747_a(new ChatComponentText("\u00a7c" + translate(key, args)));
    }

    private static void reportError(String command, Throwable t) {
        Out.println("[error] /" + command + ": " + t);
        StackTraceElement[] trace = t.getStackTrace();
        for (int i = 0; i < trace.length && i < 8; i++) {
            Out.println("[error]     at " + trace[i]);
        }
    }
}
