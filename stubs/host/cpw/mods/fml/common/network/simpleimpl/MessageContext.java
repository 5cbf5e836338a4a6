// Stand-in for FML's MessageContext (host class; not rebuilt here).
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.network.NetHandlerPlayServer;

/** Where a received message came in: the receiving side and, on the server, the sender's handler. */
public class MessageContext {

    public final Side side;
    private final NetHandlerPlayServer serverHandler;

    /** Host: built by SimpleNetworkWrapper when it delivers a message. */
    public MessageContext(Side side, NetHandlerPlayServer serverHandler) {
        this.side = side;
        this.serverHandler = serverHandler;
    }

    /** The server's handler of the connection the message came from (server side only). */
    public NetHandlerPlayServer getServerHandler() {
        // FML just casts its handler here; this stub throws instead.
        if (side != Side.SERVER || serverHandler == null) {
            throw new IllegalStateException("getServerHandler() on a message received on the " + side + " side");
        }
        return serverHandler;
    }
}
