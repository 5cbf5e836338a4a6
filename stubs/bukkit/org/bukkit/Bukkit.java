// Stand-in for Bukkit's Bukkit class (hybrid servers; not rebuilt here): the hybrid server's one Bukkit server.
package org.bukkit;

public final class Bukkit {
    private static final Server server = new Server();

    public static Server getServer() { return server; }
}
