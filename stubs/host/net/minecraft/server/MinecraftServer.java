// Stand-in for Minecraft's MinecraftServer (host class; not rebuilt here): the integrated server.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.block.Block;
import net.minecraft.command.CommandHandler;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;

    public final File runDir;
    public final WorldServer[] worldServers;
    private final CommandHandler commandManager = new CommandHandler();
    private final ServerConfigurationManager configManager = new ServerConfigurationManager();
    public int tickCounter;

    public MinecraftServer(File runDir) {
        this.runDir = runDir;
        instance = this;
        worldServers = new WorldServer[] { new WorldServer(this, 0), new WorldServer(this, -1) };
    }

    public static MinecraftServer func_71276_C() { return instance; }

    public CommandHandler func_71187_D() { return commandManager; }

    public ServerConfigurationManager func_71203_ab() { return configManager; }

    public File worldDir() { return new File(runDir, "world"); }

    /**
     * Only dimensions 0 and -1 exist in this stub, and any other number falls back to the
     * overworld, where Forge's server loads or creates the requested dimension.
     */
    public WorldServer worldServerForDimension(int dim) {
        for (WorldServer w : worldServers) if (w.dimension == dim) return w;
        return worldServers[0];
    }

    /** One server tick: the tick events around every world's entities. */
    public void tick() {
        tickCounter++;
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Each tick here only runs every world's entity update between the two tick events;
        // Minecraft's tick also handles time, weather, block updates, players, networking and
        // autosaves.
        for (WorldServer w : worldServers) w.tickEntities();
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    // ---------------------------------------------------------------- the console

    public String func_70005_c_() { return "Server"; }

    public void func_145747_a(IChatComponent c) {
        standin.Out.println("[console] " + standin.Out.plain(c.func_150260_c()));
    }

    public boolean func_70003_b(int level, String command) { return true; }

    // ---------------------------------------------------------------- save and load

    /** Writes each world's placed blocks, its non-player entities and its saved data under world/. */
    public void saveWorlds() throws IOException {
        // Saving uses a layout of its own, one compressed level.dat per dimension with block and
        // entity lists, instead of Minecraft's chunk region files.
        for (WorldServer w : worldServers) {
            NBTTagCompound root = new NBTTagCompound();
            NBTTagList blocks = new NBTTagList();
            for (Map.Entry<Long, Block> e : w.placedBlocks().entrySet()) {
                int[] p = World.unpack(e.getKey());
                NBTTagCompound b = new NBTTagCompound();
                b.func_74783_a("pos", p);
                b.func_74778_a("block", Block.blockRegistry.func_148750_c(e.getValue()));
                b.func_74768_a("meta", w.func_72805_g(p[0], p[1], p[2]));
                blocks.func_74742_a(b);
            }
            root.func_74782_a("Blocks", blocks);
            NBTTagList entities = new NBTTagList();
            for (Entity e : w.field_72996_f) {
                String id = EntityList.func_75621_b(e);
                if (e instanceof EntityPlayer || e.field_70128_L || id == null) continue;
                NBTTagCompound t = new NBTTagCompound();
                t.func_74778_a("id", id);
                e.writeToNBT(t);
                entities.func_74742_a(t);
            }
            root.func_74782_a("Entities", entities);
            File dir = new File(worldDir(), "DIM" + w.dimension);
            dir.mkdirs();
            CompressedStreamTools.write(root, new File(dir, "level.dat"));
            w.perWorldStorage.saveAllData();
        }
    }

    /** Reads back what saveWorlds wrote; entities keep their saved ids' kinds and tags. */
    public void loadWorlds() throws IOException {
        for (WorldServer w : worldServers) {
            NBTTagCompound root = CompressedStreamTools.read(new File(worldDir(), "DIM" + w.dimension + "/level.dat"));
            if (root == null) continue;
            NBTTagList blocks = root.func_150295_c("Blocks", 10);
            for (int i = 0; i < blocks.func_74745_c(); i++) {
                NBTTagCompound b = blocks.func_150305_b(i);
                int[] p = b.func_74759_k("pos");
                Block block = Blocks.byName(b.func_74779_i("block"));
                if (block != null && p.length == 3) w.setBlock(p[0], p[1], p[2], block, b.func_74762_e("meta"), 2);
            }
            NBTTagList entities = root.func_150295_c("Entities", 10);
            for (int i = 0; i < entities.func_74745_c(); i++) {
                Entity e = EntityList.createEntityFromNBT(entities.func_150305_b(i), w);
                if (e != null) w.addEntity(e);
            }
        }
    }
}
