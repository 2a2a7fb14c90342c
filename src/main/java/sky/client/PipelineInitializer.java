/*
 * Builds the Netty pipeline for every channel a TcpSkyClient opens; ChannelInitializer calls
 * initChannel once when the channel is registered. Inbound events pass through the inbound
 * handlers in the order they are added, and outbound writes pass through the outbound ones in
 * reverse. ReadTimeoutHandler raises a ReadTimeoutException after the given number of seconds
 * without a read. ReconnectHandler and MessageResponseHandler both receive the same TcpSkyClient.
 */
package sky.client;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import sky.client.handler.FrameEncoder;
import sky.client.handler.HeaderDecoder;
import sky.client.handler.MessageResponseHandler;
import sky.client.handler.ReconnectHandler;

public class PipelineInitializer extends ChannelInitializer {
    public final TcpSkyClient engine;

    public PipelineInitializer(TcpSkyClient engine) {
        this.engine = engine;
    }

    @Override
    public void initChannel(Channel channel) throws Exception {
        SocketChannel ch = (SocketChannel) channel;
        // 读超时 60 秒
        ch.pipeline().addLast("readTimeout", new ReadTimeoutHandler(60));
        ch.pipeline().addLast(new FrameEncoder());
        ch.pipeline().addLast("autoReConn", new ReconnectHandler(engine));
        ch.pipeline().addLast("headerDecoder", new HeaderDecoder(10485760));
        ch.pipeline().addLast("msgRespHandler", new MessageResponseHandler(engine));
    }
}
