/*
 * This server-to-client message carries a detection alert as two UTF-8 strings, a text and a sound
 * name.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/**
 * Aviso de deteccao para o jogador: texto e som.
 */
public class MsgDetected implements IMessage {

    public String text  = "";
    public String sound = "";

    /**
     * Empty constructor for the network layer, which then fills the fields through fromBytes.
     */
    public MsgDetected() {}

    /**
     * Null arguments become empty strings, so toBytes never gets null.
     */
    public MsgDetected(String text, String sound) {
        this.text  = text  == null ? "" : text;
        this.sound = sound == null ? "" : sound;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, text);
        ByteBufUtils.writeUTF8String(buf, sound);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads in the same order toBytes writes: text first, then sound.
        text  = ByteBufUtils.readUTF8String(buf);
        sound = ByteBufUtils.readUTF8String(buf);
    }
}
