// Stand-in for Bukkit's Player (hybrid servers; not rebuilt here): an online player as a command sender.
package org.bukkit.entity;

import net.minecraft.entity.player.EntityPlayerMP;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final EntityPlayerMP handle;

    public Player(EntityPlayerMP handle) { this.handle = handle; }

    public EntityPlayerMP getHandle() { return handle; }

    public String getName() { return handle.func_70005_c_(); }
}
