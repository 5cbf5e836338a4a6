/*
 * This client-to-server message carries one edit from the configuration panel: the target entity
 * id and a few string arguments. The handler hands the edit to PanelService.edit on the server
 * thread, along with the player who sent the packet.
 */
package com.welnoza.eisenstealth.network;

import com.welnoza.eisenstealth.server.PanelService;
import com.welnoza.eisenstealth.server.ServerEvents;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Edicao pontual vinda do painel, aplicada no servidor.
 */
public class MsgEdit implements IMessage {

    public int entityId;
    /**
     * Defaults to an empty array, so a message built by the network layer still serializes as zero
     * arguments.
     */
    public String[] args = new String[0];

    public MsgEdit() {}

    public MsgEdit(int entityId, String... args) {
        this.entityId = entityId;
        this.args = args;
    }

    // Teto de argumentos por mensagem, para uma mensagem corrompida nao virar um vetor enorme.
    private static final int MAX_ARGS = 8;

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(entityId);
        // At most MAX_ARGS arguments are written; extra ones are dropped without notice, and null
        // entries go out as empty strings.
        int n = Math.min(args.length, MAX_ARGS);
        // The count fits in one byte because it is never more than 8.
        buf.writeByte(n);
        for (int i = 0; i < n; i++) {
            ByteBufUtils.writeUTF8String(buf, args[i] == null ? "" : args[i]);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        entityId = buf.readInt();
        // The count is capped at MAX_ARGS again on read, whatever the byte holds (0..255).
        int n = Math.min(buf.readUnsignedByte(), MAX_ARGS);
        args = new String[n];
        for (int i = 0; i < n; i++) {
            String s = ByteBufUtils.readUTF8String(buf);
            // Each argument is cut to its first 512 characters, so a 600-character value arrives
            // as 512.
            args[i] = s.length() > 512 ? s.substring(0, 512) : s;
        }
    }

    public static class Handler implements IMessageHandler<MsgEdit, IMessage> {

        @Override
        public IMessage onMessage(MsgEdit message, MessageContext ctx) {
            // The player is taken from the connection the packet came in on, not from the message,
            // so a client can only act as itself.
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // Handlers run on the network thread, so the edit is passed to runOnServer rather than
            // touching the world here.
            ServerEvents.runOnServer(new Runnable() {
                @Override public void run() {
                    PanelService.edit(player, message.entityId, message.args);
                }
            });
            // No reply packet; any answer goes out separately.
            return null;
        }
    }
}
