/*
 * This server-to-client message controls the lockpicking minigame: OPEN, UPDATE or CLOSE. It also
 * carries the difficulty, a float target position and how many lockpicks the player holds.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

/** Abre/atualiza/fecha a mini-disputa no cliente. */
public class MsgLockpick implements IMessage {

    /**
     * These codes go in action.
     */
    public static final int OPEN = 0;
    public static final int UPDATE = 1;
    public static final int CLOSE = 2;

    public int action;
    public int difficulty;
    /**
     * Sent as a full float; no range is enforced in this class.
     */
    public float sweet;
    /** Gazuas do jogador. */
    public int picks;

    public MsgLockpick() {}

    public MsgLockpick(int action, int difficulty, float sweet, int picks) {
        this.action = action;
        this.difficulty = difficulty;
        this.sweet = sweet;
        this.picks = picks;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeByte(action);
        // The difficulty goes out as one byte and reads back as 0..255.
        buf.writeByte(difficulty);
        buf.writeFloat(sweet);
        // The pick count is a short read unsigned, so it covers 0..65535.
        buf.writeShort(picks);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        action = buf.readUnsignedByte();
        difficulty = buf.readUnsignedByte();
        sweet = buf.readFloat();
        picks = buf.readUnsignedShort();
    }
}
