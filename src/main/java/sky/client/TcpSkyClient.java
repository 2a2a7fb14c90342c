package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.utils.ExceptionUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import app.login.SiteLog;
import sky.client.callback.ClientCallback;
import sky.client.listener.MessageListener;
import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * Netty TCP implementation of SkyConnection. state is -1 before a successful connect, 0 after one,
 * and 1 after terminate().
 */
public class TcpSkyClient implements SkyConnection, ClientCallback {
    // 保持静态共享的工作线程组，所有TcpSkyClient实例共用
    public static EventLoopGroup workerGroup;
    // 当前关联的消息监听器
    public final MessageListener listener;
    public String host;
    public int port;
    // Netty相关
    public io.netty.channel.Channel channel;
    public Bootstrap bootstrap;
    public int state = -1;

    public TcpSkyClient(MessageListener listener) {
        this.listener = listener;
        this.bootstrap = new Bootstrap();
        // Disables Nagle's algorithm so small request and heartbeat packets are sent at once.
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000); // 设置连接超时

        // 仅在需要时更新workerGroup
        if (workerGroup == null || workerGroup.isShuttingDown()
                || workerGroup.isTerminated() || workerGroup.isShutdown()) {
            // A bootstrap bound to a group that is shut down could not register new channels, so a
            // fresh group is created here.
            workerGroup = new NioEventLoopGroup();
        }

        bootstrap.group(workerGroup).channel(NioSocketChannel.class)
                .handler(new PipelineInitializer(this));
    }

    @Override
    public boolean isTerminated() {
        return state == 1;
    }

    @Override
    public synchronized boolean postMessage(SkyRequest request) {
        try {
            if (this.channel != null && this.channel.isActive()) {
                this.channel.writeAndFlush(request);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().writeLog("sky_iolist", "SkyClient @ postMessage Exception " + e.getMessage());
        }
        Logger.getInstance().writeLog("sky_iolist", "SkyClient @ postMessage error " + request.toString());
        return false;
    }

    @Override
    public int connect(String host, int port) {
        // An existing open channel is closed first so this client holds at most one live
        // connection.
        if (this.channel != null && this.channel.isOpen() && this.channel.isActive()) {
            this.channel.close();
        }

        // Reset before the attempt, so a failure or exception reports -1. This also clears a
        // previous terminated state of 1.
        state = -1;
        this.host = host;
        this.port = port;

        try {
            io.netty.channel.ChannelFuture future = bootstrap.remoteAddress(host, port).connect();
            // If the connect has not finished within 5 s, isSuccess() is false, state stays -1 and
            // the channel is not adopted.
            future.await(5, java.util.concurrent.TimeUnit.SECONDS);  // 最多等待5秒

            if (future.isSuccess()) {
                this.channel = future.channel();
                state = 0;
            } else {
                state = -1;
            }
        } catch (Exception e) {
            // 连接异常时 state 保持为 -1
        }

        return state;
    }

    @Override
    public boolean post(SkyRequest request) {
        return postMessage(request);
    }

    @Override
    public boolean isConnected() {
        // 仅当状态为连接中且通道活跃时才返回true
        return state == 0 && channel != null && channel.isActive();
    }

    @Override
    public void terminate() {
        // Set before closing, so isTerminated() and isConnected() report the change even if
        // close() throws.
        state = 1;
        // 构建异常堆栈信息并记录错误日志
        final String stackTrace = ExceptionUtils.toString(new Throwable("sky连接关闭"), 6);
        // The trace is logged only when its text does not contain "IWind".
        if (!stackTrace.contains("IWind")) {
            SiteLog.log(stackTrace);
        }

        try {
            if (channel != null && channel.isActive()) {
                channel.close();
            }
        } catch (Exception e) {
            // 忽略关闭时的异常
        }
    }

    @Override
    public SkyResponse request(SkyRequest request) {
        // SkyClientDefaults returns null here and -1 for the two methods below.
        return SkyClientDefaults.defaultRequest(this, request);
    }

    @Override
    public int selectServer(String siteCode) {
        return SkyClientDefaults.defaultServerIndex(this, siteCode);
    }

    @Override
    public int nextSerialNum(boolean useShort) {
        return SkyClientDefaults.defaultSerialNum(this, useShort);
    }
}
