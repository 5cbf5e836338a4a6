// Stand-in for FML's SimpleNetworkWrapper (host class; not rebuilt here).
package cpw.mods.fml.common.network.simpleimpl;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;

import standin.Out;

/**
 * One named message channel. Each message goes into a Netty ByteBuf as its discriminator byte
 * followed by its toBytes, and the receiving side reads it back into a fresh instance with
 * fromBytes before its registered handler runs.
 */
public class SimpleNetworkWrapper {

    /**
     * Host hook set by the launcher: the server-side player of this process's one client (null when
     * no client is connected). sendToServer delivers as this player.
     */
    public static EntityPlayerMP clientPlayer;

    private final String name;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();
    private final Map<Integer, Class<? extends IMessage>> types = new HashMap<Integer, Class<? extends IMessage>>();
    private final Map<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>> handlers =
            new EnumMap<Side, Map<Integer, IMessageHandler<IMessage, IMessage>>>(Side.class);

    /** Host: channels are made through NetworkRegistry.INSTANCE.newSimpleChannel. */
    public SimpleNetworkWrapper(String channelName) {
        this.name = channelName;
        handlers.put(Side.CLIENT, new HashMap<Integer, IMessageHandler<IMessage, IMessage>>());
        handlers.put(Side.SERVER, new HashMap<Integer, IMessageHandler<IMessage, IMessage>>());
    }

    /**
     * Registers a message type under a discriminator (0..255) with the handler that runs when the
     * message is received on the given side.
     */
    @SuppressWarnings("unchecked")
    public <REQ extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<? super REQ, ? extends IMessage>> handlerClass,
            Class<REQ> messageType, int discriminator, Side side) {
        // FML casts the discriminator to a byte without a range check; this stub rejects values
        // outside 0..255 instead.
        if (discriminator < 0 || discriminator > 255) {
            throw new IllegalArgumentException("discriminator " + discriminator + " is not a byte (0..255)");
        }
        // FML overwrites the discriminator mappings without complaint; these duplicate checks
        // belong to this stub only.
        Class<? extends IMessage> known = types.get(discriminator);
        if (known != null && known != messageType) {
            throw new IllegalArgumentException("channel " + name + ": discriminator " + discriminator
                    + " is already " + known.getSimpleName());
        }
        Integer knownDisc = discriminators.get(messageType);
        if (knownDisc != null && knownDisc != discriminator) {
            throw new IllegalArgumentException("channel " + name + ": " + messageType.getSimpleName()
                    + " already has discriminator " + knownDisc);
        }
        if (handlers.get(side).containsKey(discriminator)) {
            throw new IllegalArgumentException("channel " + name + ": discriminator " + discriminator
                    + " already has a " + side + " handler");
        }
        IMessageHandler<IMessage, IMessage> handler;
        try {
            handler = (IMessageHandler<IMessage, IMessage>) handlerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build handler " + handlerClass.getName(), e);
        }
        types.put(discriminator, messageType);
        discriminators.put(messageType, discriminator);
        handlers.get(side).put(discriminator, handler);
        Out.println("[fml] channel " + name + " msg " + discriminator + " " + messageType.getSimpleName()
                + " -> " + side);
    }

    /**
     * Server to client. Reaches only the one client of this process, and only when that client has
     * the mod; messages for any other player are dropped.
     */
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf buf = encode(message);
        if (player == null || !player.inProcessClient || !player.hasMod) {
            return;
        }
        // Delivery is synchronous, so the handler has run before sendTo returns, unlike FML's
        // network send.
        receive(buf, Side.CLIENT, player);
    }

    /** Client to server, from this process's client; dropped when no client is connected. */
    public void sendToServer(IMessage message) {
        ByteBuf buf = encode(message);
        EntityPlayerMP player = clientPlayer;
        if (player == null) {
            return;
        }
        receive(buf, Side.SERVER, player);
    }

    /** Host: discriminator byte + the message's own bytes. */
    public ByteBuf encode(IMessage message) {
        Integer discriminator = discriminators.get(message.getClass());
        if (discriminator == null) {
            throw new IllegalArgumentException("channel " + name + ": " + message.getClass().getName()
                    + " is not registered");
        }
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminator);
        message.toBytes(buf);
        return buf;
    }

    /**
     * Host: delivers one encoded packet on the receiving side. {@code player} is the server-side
     * player of the connection (the sender on the server side, the receiver on the client side). An
     * unknown discriminator disconnects that client.
     */
    public void receive(ByteBuf buf, Side receivingSide, EntityPlayerMP player) {
        int discriminator = buf.readUnsignedByte();
        IMessageHandler<IMessage, IMessage> handler = handlers.get(receivingSide).get(discriminator);
        Class<? extends IMessage> type = types.get(discriminator);
        if (handler == null || type == null) {
            standin.Launcher.disconnect(player, "Unknown discriminator " + discriminator + " on channel "
                    + name + " (" + receivingSide + " side)");
            return;
        }
        IMessage message;
        try {
            message = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build message " + type.getName(), e);
        }
        message.fromBytes(buf);
        MessageContext ctx = new MessageContext(receivingSide,
                receivingSide == Side.SERVER ? player.field_71135_a : null);
        // This stub runs the handler at once on the caller's thread; FML runs it on a network
        // thread.
        IMessage reply = handler.onMessage(message, ctx);
        if (reply != null) {
            if (receivingSide == Side.SERVER) {
                sendTo(reply, player);
            } else {
                sendToServer(reply);
            }
        }
    }

    /** Host: forgets every registered message and handler (standin.Fml.reset()). */
    public void clear() {
        discriminators.clear();
        types.clear();
        handlers.get(Side.CLIENT).clear();
        handlers.get(Side.SERVER).clear();
    }
}
