// Stand-in for Minecraft's ICommandSender (host class; not rebuilt here).
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/** Something that can run commands and receive their messages: a player or the server console. */
public interface ICommandSender {
    /** getCommandSenderName */
    String func_70005_c_();

    /** addChatMessage */
    void func_145747_a(IChatComponent component);

    /** canCommandSenderUseCommand: whether the sender has the permission level for the command. */
    boolean func_70003_b(int level, String command);
}
