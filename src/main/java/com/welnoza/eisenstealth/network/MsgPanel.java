/*
 * This server-to-client message carries a guard's panel state: an action code, an NBT compound of
 * data, a feedback text and an error flag. The constructor and fromBytes both replace null data or
 * text with empty values, so readers never see null.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Estado de um guarda para o painel, com a mensagem de resultado.
 */
public class MsgPanel implements IMessage {

    /**
     * These codes go in action, which is sent as one unsigned byte.
     */
    public static final int OPEN = 0;
    public static final int UPDATE = 1;
    public static final int CLOSE = 2;

    public int action;
    /**
     * The guard's data is serialized as an NBT compound.
     */
    public NBTTagCompound data = new NBTTagCompound();
    public String feedback = "";
    public boolean error;

    public MsgPanel() {}

    /**
     * Null data becomes an empty compound and null feedback an empty string, because toBytes
     * writes both directly.
     */
    public MsgPanel(int action, NBTTagCompound data, String feedback, boolean error) {
        this.action = action;
        this.data = data == null ? new NBTTagCompound() : data;
        this.feedback = feedback == null ? "" : feedback;
        this.error = error;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(action);
        // The tag comes before the feedback, and fromBytes reads in the same order.
        ByteBufUtils.writeTag(buf, data);
        ByteBufUtils.writeUTF8String(buf, feedback);
        buf.writeBoolean(error);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        action = buf.readUnsignedByte();
        // A missing tag is replaced so data is never null after reading.
        data = ByteBufUtils.readTag(buf);
        if (data == null) {
            data = new NBTTagCompound();
        }
        feedback = ByteBufUtils.readUTF8String(buf);
        error = buf.readBoolean();
    }
}
