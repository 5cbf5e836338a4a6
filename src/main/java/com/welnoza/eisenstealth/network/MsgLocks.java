/*
 * This server-to-client message holds every locked block in three parallel arrays (position,
 * difficulty, open flag), written one entry at a time.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * Lista completa das portas trancadas, enviada inteira de uma vez.
 */
public class MsgLocks implements IMessage {

    /**
     * All three arrays must be the same length: toBytes loops over pos.length and indexes the
     * other two by the same index.
     */
    public long[] pos = new long[0];
    /**
     * A signed byte, so the difficulty goes back and forth unchanged in -128..127.
     */
    public byte[] difficulty = new byte[0];
    public boolean[] open = new boolean[0];

    @Override
    public void toBytes(ByteBuf buf) {
        // The count is a full int, unlike the short counts in the other list messages.
        buf.writeInt(pos.length);
        for (int i = 0; i < pos.length; i++) {
            buf.writeLong(pos[i]);
            buf.writeByte(difficulty[i]);
            buf.writeBoolean(open[i]);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int n = Math.min(buf.readInt(), 1 << 20); // limite contra pacote corrompido
        pos = new long[n];
        difficulty = new byte[n];
        open = new boolean[n];
        for (int i = 0; i < n; i++) {
            pos[i] = buf.readLong();
            difficulty[i] = buf.readByte();
            open[i] = buf.readBoolean();
        }
    }
}
