// Stand-in for Minecraft's PlayerNotFoundException (host class; not rebuilt here).
package net.minecraft.command;

/** The command needs a player and none was found. */
public class PlayerNotFoundException extends CommandException {

    public PlayerNotFoundException() {
        this("commands.generic.player.notFound");
    }

    public PlayerNotFoundException(String message, Object... objects) {
        super(message, objects);
    }
}
