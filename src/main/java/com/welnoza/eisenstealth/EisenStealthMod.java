/*
 * Registers the mod with FML and wires its parts in lifecycle order. Pre-initialisation loads the
 * config, registers the network messages and hello channel, the four items, an optional lockpick
 * recipe and the guard entity. Initialisation hooks one ServerEvents object onto both event buses.
 * Server start adds the stealth command and server stop calls ServerEvents.reset. The proxy gets
 * its preInit and init calls after the common work of each phase.
 */
package com.welnoza.eisenstealth;

import com.welnoza.eisenstealth.command.CommandStealth;
import com.welnoza.eisenstealth.config.StealthConfig;
import com.welnoza.eisenstealth.entity.EntityGuard;
import com.welnoza.eisenstealth.item.ItemGuardSpawner;
import com.welnoza.eisenstealth.item.ItemLockTool;
import com.welnoza.eisenstealth.item.ItemLockpick;
import com.welnoza.eisenstealth.item.ItemStealthTool;
import com.welnoza.eisenstealth.network.HelloChannel;
import com.welnoza.eisenstealth.network.PacketHandler;
import com.welnoza.eisenstealth.proxy.CommonProxy;
import com.welnoza.eisenstealth.server.ServerEvents;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.Map;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

@Mod(modid = EisenStealthMod.MODID, name = "EisenStealth", version = EisenStealthMod.VERSION)
public class EisenStealthMod {

    public static final String MODID = "eisenstealth";
    public static final String VERSION = "1.0.0";

    @Mod.Instance(MODID)
    public static EisenStealthMod instance;

    @SidedProxy(clientSide = "com.welnoza.eisenstealth.proxy.ClientProxy",
            serverSide = "com.welnoza.eisenstealth.proxy.CommonProxy")
    public static CommonProxy proxy;

    /**
     * These static item references are assigned in preInit and stay null until then; ClientEvents
     * reads lockpick through this class.
     */
    public static ItemStealthTool tool;
    public static ItemGuardSpawner spawner;
    public static ItemLockpick lockpick;
    public static ItemLockTool lockTool;

    /** Aceita servidores sem o mod; o outro lado precisa tê-lo. */
    @NetworkCheckHandler
    public boolean checkRemote(Map<String, String> mods, Side side) {
        // Example: a client without the mod connecting here sends a map lacking eisenstealth with
        // side CLIENT, so it is refused; a server on the other end passes through the side test
        // even without the mod.
        return mods.containsKey(MODID) || side == Side.SERVER;
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        // The config has to load first, because the recipe check below reads
        // StealthConfig.lockpickRecipe.
        StealthConfig.load(e.getSuggestedConfigurationFile());
        PacketHandler.registerMessages();
        HelloChannel.register();

        tool = new ItemStealthTool();
        GameRegistry.registerItem(tool, "stealth_tool");
        spawner = new ItemGuardSpawner();
        GameRegistry.registerItem(spawner, "guard_spawner");
        lockpick = new ItemLockpick();
        GameRegistry.registerItem(lockpick, "lockpick");
        lockTool = new ItemLockTool();
        GameRegistry.registerItem(lockTool, "lock_tool");
        if (StealthConfig.lockpickRecipe) {
            // One shapeless combination of the two listed items gives three lockpicks.
            GameRegistry.addShapelessRecipe(new ItemStack(lockpick, 3),
                    Items.field_151042_j, Items.field_151055_y);
        }
        // Entity id 0 within this mod, tracking range 80, update frequency 1, with velocity
        // updates sent.
        EntityRegistry.registerModEntity(EntityGuard.class, "Guard", 0, this, 80, 1, true);
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        // One instance goes on both buses, so Forge events and FML tick events reach the same
        // object.
        ServerEvents events = new ServerEvents();
        MinecraftForge.EVENT_BUS.register(events);
        FMLCommonHandler.instance().bus().register(events);
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent e) {
        e.registerServerCommand(new CommandStealth());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent e) {
        // Calls the static reset on ServerEvents when the server stops, before any later server
        // start in the same process.
        ServerEvents.reset();
    }
}
