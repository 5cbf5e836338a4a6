/*
 * This server-to-client message lists watchers in four parallel arrays: entity id, range, field of
 * view and alert level. Range and field of view go as floats; alert is packed into one byte.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * Vigias com alcance, campo de visao e nivel de alerta.
 */
public class MsgWatchers implements IMessage {

    /**
     * All four arrays must be the same length, because toBytes loops over ids and indexes the rest
     * by the same index.
     */
    public int[] ids = new int[0];

    public float[] range = new float[0];

    public float[] fov = new float[0];

    /** 0..1. */
    public float[] alert = new float[0];

    public MsgWatchers() {}

    /**
     * Sizes all four arrays alike so the caller only has to fill them.
     */
    public MsgWatchers(int n) {
        ids = new int[n];
        range = new float[n];
        fov = new float[n];
        alert = new float[n];
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeShort(ids.length);
        for (int i = 0; i < ids.length; i++) {
            buf.writeInt(ids[i]);
            buf.writeFloat(range[i]);
            buf.writeFloat(fov[i]);
            // Alert is clamped to 0..1, then scaled to 0..255 and truncated; for example 0.5 gives
            // 127 and 1.3 clamps to 255.
            buf.writeByte((int) (Math.max(0f, Math.min(1f, alert[i])) * 255f));
        }
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        int n = buf.readUnsignedShort();
        ids = new int[n];
        range = new float[n];
        fov = new float[n];
        alert = new float[n];
        for (int i = 0; i < n; i++) {
            ids[i] = buf.readInt();
            range[i] = buf.readFloat();
            fov[i] = buf.readFloat();
            // Dividing by 255 undoes the scaling with a small loss; for example 127 reads back as
            // about 0.498.
            alert[i] = buf.readUnsignedByte() / 255f;
        }
    }
}
