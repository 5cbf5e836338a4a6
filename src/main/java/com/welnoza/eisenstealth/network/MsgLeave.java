/*
 * This client-to-server message has no payload and means the player left a hiding spot. Its
 * handler calls HideManager.unhide for the sending player on the server thread.
 */
package com.welnoza.eisenstealth.network;

import com.welnoza.eisenstealth.server.HideManager;
import com.welnoza.eisenstealth.server.ServerEvents;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/** Jogador saiu do esconderijo. */
public class MsgLeave implements IMessage {

    /**
     * No fields: the packet's arrival is the whole signal.
     */
    @Override
    public void toBytes(ByteBuf buf) { }

    @Override
    public void fromBytes(ByteBuf buf) { }

    public static class Handler implements IMessageHandler<MsgLeave, IMessage> {

        @Override
        public IMessage onMessage(MsgLeave message, MessageContext ctx) {
            // Which player to unhide comes only from the connection, since the packet carries
            // nothing.
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            ServerEvents.runOnServer(new Runnable() {
                @Override public void run() {
                    // Deferred through runOnServer so the hide state changes on the server thread.
                    HideManager.unhide(player);
                }
            });
            return null;
        }
    }
}
