package sky.client.handler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import sky.client.TcpSkyClient;

/**
 * Reports a lost connection (closed by the server, read timeout, broken stream) to the
 * connection's listener, which decides on the reconnect. A channel that terminate() closed is not
 * reported.
 */
public class ReconnectHandler extends ChannelInboundHandlerAdapter {
    public final TcpSkyClient engine;

    public ReconnectHandler(TcpSkyClient engine) {
        this.engine = engine;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (!engine.isTerminated() && ctx.channel() == engine.channel) {
            engine.listener.onClientClosed(engine);
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
    }
}
