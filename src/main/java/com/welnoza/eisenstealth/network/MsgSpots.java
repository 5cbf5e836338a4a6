/*
 * This server-to-client message carries the full list of hiding spots as long positions, followed
 * by a list of block names as UTF-8 strings.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/** Lista inteira dos esconderijos. */
public class MsgSpots implements IMessage {

    /**
     * The count goes out as an int.
     */
    public long[] spots = new long[0];

    /**
     * The count goes out as a short and is read unsigned, so at most 65535 names fit.
     */
    public String[] autoBlocks = new String[0];

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(spots.length);
        for (long l : spots) {
            buf.writeLong(l);
        }
        buf.writeShort(autoBlocks.length);
        for (String s : autoBlocks) {
            ByteBufUtils.writeUTF8String(buf, s);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int n = buf.readInt();
        spots = new long[Math.min(n, 1 << 20)]; // limite contra pacote corrompido
        for (int i = 0; i < spots.length; i++) {
            spots[i] = buf.readLong();
        }
        // No extra cap is needed, because an unsigned short already limits this to 65535.
        int m = buf.readUnsignedShort();
        autoBlocks = new String[m];
        for (int i = 0; i < m; i++) {
            autoBlocks[i] = ByteBufUtils.readUTF8String(buf);
        }
    }
}
