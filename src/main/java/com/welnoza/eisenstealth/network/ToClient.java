/*
 * Routes every client-bound message, whatever its type, to the proxy's handleClientMessage and
 * sends no reply. The nested subclasses inherit that behaviour unchanged, and each one gives a
 * separate handler class.
 */
package com.welnoza.eisenstealth.network;

import com.welnoza.eisenstealth.EisenStealthMod;

import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

public class ToClient implements IMessageHandler<IMessage, IMessage> {
    @Override
    public IMessage onMessage(IMessage message, MessageContext ctx) {
        // repassa ao proxy; no cliente a mensagem vai para a fila do ClientState
        EisenStealthMod.proxy.handleClientMessage(message);
        // Returning null tells the network wrapper that no reply message is sent back.
        return null;
    }

    public static class Zones extends ToClient {}
    public static class Lockpick extends ToClient {}
    public static class Locks extends ToClient {}
    public static class Panel extends ToClient {}
    public static class Detected extends ToClient {}
    public static class Spots extends ToClient {}
    public static class Hidden extends ToClient {}
    public static class Watchers extends ToClient {}
}
