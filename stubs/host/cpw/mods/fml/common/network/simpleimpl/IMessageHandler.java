// Stand-in for FML's IMessageHandler (host class; not rebuilt here).
package cpw.mods.fml.common.network.simpleimpl;

/** Handles one received message; a non-null reply is sent back to the sender. */
public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
