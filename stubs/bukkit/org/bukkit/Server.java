// Stand-in for Bukkit's Server (hybrid servers; not rebuilt here): its console, its players and its command map.
package org.bukkit;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import standin.Out;

public class Server {
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public ConsoleCommandSender getConsoleSender() { return console; }

    /** The online player with exactly this name, or null. */
    public Player getPlayerExact(String name) {
        // This stub matches names case-sensitively; Bukkit's getPlayerExact ignores case.
        for (EntityPlayerMP p : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            if (p.func_70005_c_().equals(name)) return new Player(p);
        }
        return null;
    }

    /** Prints the command with its sender, then hands it to the server's command manager (vanilla commands). */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        Out.println("[bukkit] " + sender.getName() + " dispatches: /" + commandLine);
        MinecraftServer server = MinecraftServer.func_71276_C();
        ICommandSender as = sender instanceof Player ? ((Player) sender).getHandle() : server;
        return server.func_71187_D().func_71556_a(as, commandLine) > 0;
    }
}
