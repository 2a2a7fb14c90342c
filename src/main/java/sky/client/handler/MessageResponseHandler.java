package sky.client.handler;

import com.selmetix.sky.api.data.SkyDefaultResponse;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import sky.client.ResponseDispatchTask;
import sky.client.TcpSkyClient;

/** Hands each decoded frame, as a SkyResponse, to the connection's listener. */
public class MessageResponseHandler extends SimpleChannelInboundHandler<byte[]> {
    public final TcpSkyClient engine;

    public MessageResponseHandler(TcpSkyClient engine) {
        this.engine = engine;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, byte[] frame) {
        SkyDefaultResponse response = new SkyDefaultResponse();
        response.setBuffer(frame);
        new ResponseDispatchTask(engine.listener, response).run();
    }
}
