/*
 * This server-to-client message carries the entity ids of hidden players, the receiving player's
 * own hidden state and a position. The layout is a short count, the ids as ints, a boolean, then
 * three doubles.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/** Lista de quem esta escondido + estado e posicao do proprio jogador. */
public class MsgHidden implements IMessage {

    /**
     * The count goes out as a short and is read as unsigned, so at most 65535 ids fit.
     */
    public int[] hiddenIds = new int[0];

    /**
     * Refers to the player receiving the message.
     */
    public boolean self;
    public double x, y, z;

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeShort(hiddenIds.length);
        for (int id : hiddenIds) {
            buf.writeInt(id);
        }
        buf.writeBoolean(self);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // An empty array sends a count of 0 and reads back as an empty array.
        int n = buf.readUnsignedShort();
        hiddenIds = new int[n];
        for (int i = 0; i < n; i++) {
            hiddenIds[i] = buf.readInt();
        }
        self = buf.readBoolean();
        x = buf.readDouble();
        y = buf.readDouble();
        z = buf.readDouble();
    }
}
