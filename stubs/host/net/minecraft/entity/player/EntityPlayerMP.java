// Stand-in for Minecraft's EntityPlayerMP (host class; not rebuilt here).
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    public final MinecraftServer mcServer;
    /** Permission level: 4 for an operator, 0 otherwise. */
    public int opLevel;
    /** The connecting client has the mod. */
    public boolean hasMod = true;
    /** This player plays on the one client of this process; other clients are old ones that send nothing. */
    public boolean inProcessClient;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        mcServer = server;
        field_71135_a = new NetHandlerPlayServer(server, this);
    }

    public void func_145747_a(IChatComponent c) {
        String text = c.func_150260_c();
        standin.Out.println("[chat " + func_70005_c_() + "] " + standin.Out.plain(text)
                + (text.startsWith("\u00a7c") || c.isRed() ? " (vermelho)" : ""));
    }

    public boolean func_70003_b(int level, String command) {
        // Unlike Minecraft, help, me and tell need this level too.
        return opLevel >= level;
    }
}
