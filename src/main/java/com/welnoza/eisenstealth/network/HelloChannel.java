/*
 * This class holds a second network channel used only for the client's version message, kept apart
 * from the main PacketHandler channel.
 */
package com.welnoza.eisenstealth.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

/**
 * Canal do handshake, separado do canal principal.
 */
public final class HelloChannel {

    /**
     * Created once, when the class loads.
     */
    public static final SimpleNetworkWrapper INSTANCE =
            NetworkRegistry.INSTANCE.newSimpleChannel("eisenstealth_hello");

    private HelloChannel() { }

    public static void register() {
        // Discriminator 0 here does not clash with index 0 on the main channel, because the two
        // channels are separate.
        INSTANCE.registerMessage(MsgHello.Handler.class, MsgHello.class, 0, Side.SERVER);
    }
}
