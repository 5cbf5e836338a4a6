package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * Zonas enviadas ao cliente. O centro vai em double; o quarto valor vai como float.
 */
public class MsgZones implements IMessage {

    /** {x, y, z, quarto valor}. */
    public double[][] zones = new double[0][];

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeShort(zones.length);
        for (double[] z : zones) {
            // Center x, y, z as double; the fourth as float, losing precision on the way.
            buf.writeDouble(z[0]);
            buf.writeDouble(z[1]);
            buf.writeDouble(z[2]);
            // Each zone needs at least 4 values, or this throws.
            buf.writeFloat((float) z[3]);
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int n = buf.readUnsignedShort();
        zones = new double[n][];
        for (int i = 0; i < n; i++) {
            zones[i] = new double[] {
                    buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat()
            };
        }
    }
}
