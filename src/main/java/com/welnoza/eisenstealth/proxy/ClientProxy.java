/*
 * Client proxy: registers the guard renderer at pre-init, and at init puts one ClientEvents
 * instance on both the Forge and FML event buses. It also opens the lock editor for a block
 * position and hands server messages to ClientState's queue.
 */
package com.welnoza.eisenstealth.proxy;

import com.welnoza.eisenstealth.client.ClientEvents;
import com.welnoza.eisenstealth.client.ClientState;
import com.welnoza.eisenstealth.client.gui.GuiLockEdit;
import com.welnoza.eisenstealth.client.render.RenderGuard;
import com.welnoza.eisenstealth.entity.EntityGuard;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit() {
        RenderingRegistry.registerEntityRenderingHandler(EntityGuard.class, new RenderGuard());
    }

    @Override
    public void init() {
        ClientEvents ev = new ClientEvents();
        MinecraftForge.EVENT_BUS.register(ev);
        // Forge and FML post their events on separate buses, so without this second registration
        // the instance's FML-bus handlers would never be called.
        FMLCommonHandler.instance().bus().register(ev);
    }

    @Override
    public void openLockEditor(int x, int y, int z) {
        Minecraft.func_71410_x().func_147108_a(new GuiLockEdit(x, y, z));
    }

    @Override
    public void handleClientMessage(IMessage message) {
        // Only queues the message, so nothing is applied to client state during this call.
        ClientState.enqueue(message);
    }
}
