package sky.client.handler;

import com.selmetix.sky.api.data.MessageHeader;
import com.selmetix.sky.api.data.SkyHeader;

import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

/**
 * Cuts the stream into whole frames (byte[]), by the frame length that opens the message header.
 * A length below the two headers or above maxFrameLength is a broken stream.
 */
public class HeaderDecoder extends ByteToMessageDecoder {
    public final int maxFrameLength;

    public HeaderDecoder(int maxFrameLength) {
        this.maxFrameLength = maxFrameLength;
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        while (in.readableBytes() >= 4) {
            int length = in.getInt(in.readerIndex());
            if (length < MessageHeader.SIZE + SkyHeader.SIZE || length > maxFrameLength) {
                in.skipBytes(in.readableBytes());
                throw new CorruptedFrameException("bad frame length " + length);
            }
            if (in.readableBytes() < length) return;
            byte[] frame = new byte[length];
            in.readBytes(frame);
            out.add(frame);
        }
    }
}
