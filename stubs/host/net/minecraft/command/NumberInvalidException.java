// Stand-in for Minecraft's NumberInvalidException (host class; not rebuilt here).
package net.minecraft.command;

/** An argument is not a number, or is out of range. */
public class NumberInvalidException extends CommandException {

    public NumberInvalidException() {
        this("commands.generic.num.invalid");
    }

    public NumberInvalidException(String message, Object... objects) {
        super(message, objects);
    }
}
