/*
 * This client-to-server message reports how the client's lockpicking minigame ended: BREAK,
 * SUCCESS or CANCEL. It is one unsigned byte. The handler passes the value and the sender to
 * LockManager.onAction on the server thread, and the server decides what follows.
 */
package com.welnoza.eisenstealth.network;

import com.welnoza.eisenstealth.server.LockManager;
import com.welnoza.eisenstealth.server.ServerEvents;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/** Resultado da mini-disputa vindo do cliente. O servidor e quem decide o que fazer. */
public class MsgLockAction implements IMessage {

    /**
     * These three codes are the values placed in action; nothing in this class rejects other
     * numbers.
     */
    public static final int BREAK = 0;
    public static final int SUCCESS = 1;
    public static final int CANCEL = 2;

    /**
     * Holds one of the codes above; only the low byte is sent.
     */
    public int action;

    public MsgLockAction() {}

    public MsgLockAction(int action) { this.action = action; }

    @Override
    public void toBytes(ByteBuf buf) {
        // Codes above 255 would lose their high bits here.
        buf.writeByte(action);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Read unsigned, so the server always sees 0..255.
        action = buf.readUnsignedByte();
    }

    public static class Handler implements IMessageHandler<MsgLockAction, IMessage> {

        @Override
        public IMessage onMessage(MsgLockAction message, MessageContext ctx) {
            // The player is taken from the connection, so the action always applies to the
            // sender's own lockpicking.
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            ServerEvents.runOnServer(new Runnable() {
                @Override public void run() {
                    // Runs through runOnServer, because LockManager works with world state.
                    LockManager.onAction(player, message.action);
                }
            });
            return null;
        }
    }
}
