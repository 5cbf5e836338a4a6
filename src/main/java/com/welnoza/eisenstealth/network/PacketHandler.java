/*
 * This class creates the main network channel and binds each message class to a handler and a
 * numeric index. Client-side handlers come from ToClient; server-side handlers are the messages'
 * own Handler classes. The index and direction of each entry must match on client and server.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * Registra as mensagens do canal principal; os indices precisam bater entre cliente e servidor.
 * O handshake fica num canal proprio (ver HelloChannel).
 */
public final class PacketHandler {

    /**
     * Created once when the class loads; registerMessages must run before any message is sent on
     * it.
     */
    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("eisenstealth");

    private PacketHandler() { }

    /**
     * Changing or reusing an index breaks compatibility with the other side, so new messages take
     * the next free number.
     */
    public static void registerMessages() {
        INSTANCE.registerMessage(ToClient.Watchers.class, MsgWatchers.class, 0, Side.CLIENT);
        INSTANCE.registerMessage(ToClient.Hidden.class, MsgHidden.class, 1, Side.CLIENT);
        INSTANCE.registerMessage(ToClient.Spots.class, MsgSpots.class, 2, Side.CLIENT);
        INSTANCE.registerMessage(ToClient.Detected.class, MsgDetected.class, 3, Side.CLIENT);
        // Indexes 4, 6 and 9 are the only ones handled on the server; the others are handled on
        // the client.
        INSTANCE.registerMessage(MsgLeave.Handler.class, MsgLeave.class, 4, Side.SERVER);
        INSTANCE.registerMessage(ToClient.Panel.class, MsgPanel.class, 5, Side.CLIENT);
        INSTANCE.registerMessage(MsgEdit.Handler.class, MsgEdit.class, 6, Side.SERVER);
        INSTANCE.registerMessage(ToClient.Lockpick.class, MsgLockpick.class, 7, Side.CLIENT);
        INSTANCE.registerMessage(ToClient.Locks.class, MsgLocks.class, 8, Side.CLIENT);
        INSTANCE.registerMessage(MsgLockAction.Handler.class, MsgLockAction.class, 9, Side.SERVER);
        // Zones use index 10, the highest on this channel.
        INSTANCE.registerMessage(ToClient.Zones.class, MsgZones.class, 10, Side.CLIENT);
    }
}
