// Stand-in for FML's FMLServerStartingEvent (host class; not rebuilt here).
package cpw.mods.fml.common.event;

import java.util.List;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

import standin.Out;

/** Sent when a server starts; mods register their commands here. */
public class FMLServerStartingEvent {

    private final MinecraftServer server;

    /** Host: built by standin.Fml.serverStarting. */
    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    /** Adds the command (and its aliases) to the server's command manager. */
    public void registerServerCommand(ICommand command) {
        ((CommandHandler) server.func_71187_D()).registerCommand(command);
        // Unlike FML, this stub also prints the command and its aliases.
        List<?> aliases = command.func_71514_a();
        Out.println("[fml] command " + command.func_71517_b() + " aliases "
                + (aliases == null ? "[]" : aliases.toString()));
    }
}
