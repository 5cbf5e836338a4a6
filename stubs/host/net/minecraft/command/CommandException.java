// Stand-in for Minecraft's CommandException (host class; not rebuilt here).
package net.minecraft.command;

/**
 * A command error shown to the sender: the message is a translation key (or plain text) and the
 * objects fill its %s places.
 */
public class CommandException extends RuntimeException {

    private final Object[] errorObjects;

    public CommandException(String message, Object... objects) {
        super(message);
        this.errorObjects = objects == null ? new Object[0] : objects;
    }

    /** getErrorObjects */
    public Object[] func_74844_a() {
        return errorObjects;
    }
}
