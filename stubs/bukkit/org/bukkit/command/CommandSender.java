// Stand-in for Bukkit's CommandSender (hybrid servers; not rebuilt here).
package org.bukkit.command;

public interface CommandSender {
    String getName();
}
