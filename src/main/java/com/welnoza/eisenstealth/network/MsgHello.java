/*
 * This client-to-server message is the handshake that reports the client's protocol number. It
 * travels on HelloChannel, and its handler hands the number, together with the sending player, to
 * ServerEvents.onHello on the server thread.
 */
package com.welnoza.eisenstealth.network;

import com.welnoza.eisenstealth.server.ServerEvents;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Handshake do cliente: informa ao servidor a versao do protocolo.
 */
public class MsgHello implements IMessage {

    /**
     * Sent as a single byte, so only values 0..255 survive the trip.
     */
    public int protocol;

    public MsgHello() {}

    public MsgHello(int protocol) {
        this.protocol = protocol;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // writeByte keeps only the low 8 bits; for example 257 would arrive as 1.
        buf.writeByte(protocol);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Read unsigned, so the server sees 0..255 and never a negative number.
        protocol = buf.readUnsignedByte();
    }

    public static class Handler implements IMessageHandler<MsgHello, IMessage> {

        @Override
        public IMessage onMessage(MsgHello message, MessageContext ctx) {
            // The player comes from the receiving connection and is captured for the deferred
            // task.
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            ServerEvents.runOnServer(new Runnable() {
                @Override public void run() {
                    // Runs later on the server thread through runOnServer, not on the network
                    // thread.
                    ServerEvents.onHello(player, message.protocol);
                }
            });
            return null;
        }
    }
}
