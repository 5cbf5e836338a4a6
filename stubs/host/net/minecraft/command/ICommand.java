// Stand-in for Minecraft's ICommand (host class; not rebuilt here).
package net.minecraft.command;

import java.util.List;

/** A chat/console command. */
@SuppressWarnings("rawtypes")
public interface ICommand {
    /** getCommandName */
    String func_71517_b();

    /** getCommandUsage */
    String func_71518_a(ICommandSender sender);

    /** getCommandAliases; may be null. */
    List func_71514_a();

    /** processCommand; throws CommandException for errors shown to the sender. */
    void func_71515_b(ICommandSender sender, String[] args);

    /** Host: whether the sender may run this command. */
    boolean canCommandSenderUseCommand(ICommandSender sender);

    /** addTabCompletionOptions; null or a list of words for the last argument. */
    List func_71516_a(ICommandSender sender, String[] args);
}
