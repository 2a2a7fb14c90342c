/*
 * A Netty encoder that copies each outgoing SkyRequest's frame bytes into the channel buffer.
 */
package sky.client.handler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;
import sky.client.protocol.SkyRequest;

/** Writes a serialized SkyRequest's frame. */
public class FrameEncoder extends MessageToByteEncoder<SkyRequest> {
    @Override
    protected void encode(ChannelHandlerContext ctx, SkyRequest request, ByteBuf out) {
        // For SkyPacketWithHeader, getBytes builds the frame on its first call.
        out.writeBytes(request.getBytes());
    }
}
