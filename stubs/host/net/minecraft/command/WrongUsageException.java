// Stand-in for Minecraft's WrongUsageException (host class; not rebuilt here).
package net.minecraft.command;

/** The command was used wrongly; the message is shown as the usage. */
public class WrongUsageException extends CommandException {

    public WrongUsageException(String message, Object... objects) {
        super(message, objects);
    }
}
