// Stand-in for Bukkit's ConsoleCommandSender (hybrid servers; not rebuilt here): the server console.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public String getName() { return "CONSOLE"; }
}
