// Stand-in for Minecraft's EntityClientPlayerMP (host class; not rebuilt here).
package net.minecraft.client.entity;

import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

import standin.Client;
import standin.Out;

/** The player of this client; what it types goes to the server. */
public class EntityClientPlayerMP extends AbstractClientPlayer {

    public EntityClientPlayerMP(World world, String name) {
        super(world, name);
    }

    /** Sends a chat line to the server: a command when it starts with '/'. */
    public void func_71165_d(String line) {
        Client.sendChat(line);
    }

    /** A line shown in this client's chat. */
    @Override
    public void func_145747_a(IChatComponent c) {
        String text = c.func_150260_c();
        Out.println("[chat " + func_70005_c_() + "] " + Out.plain(text)
                + (text.startsWith("\u00a7c") || c.isRed() ? " (vermelho)" : ""));
    }
}
