// Stand-in for FML's IMessage (host class; not rebuilt here).
package cpw.mods.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;

/** A message on a SimpleNetworkWrapper channel; needs a public no-argument constructor. */
public interface IMessage {
    void fromBytes(ByteBuf buf);

    void toBytes(ByteBuf buf);
}
