package sky.client;

import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyRequestMessage;
import com.selmetix.sky.api.engine.SkyEngine;
import com.selmetix.sky.api.protocol.request.HeartBeatRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.login.SiteLog;
import app.login.server.SiteManager;
import app.sky2.callback.RequestCallback;
import app.sky2.request.ClientRequestData;
import sky.client.config.SkyConfig;
import sky.client.listener.MessageListener;
import sky.client.protocol.ConnectionFactory;
import sky.client.protocol.EngineRequest;
import sky.client.protocol.MessageBuffer;
import sky.client.protocol.SkyPacketWithHeader;
import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;

/**
 * Listener for a single active client. pendingRequests maps a request serial number to the
 * callback waiting for its reply.
 */
public class SkyConnectionManager implements MessageListener {
    public final ArrayMap<Integer, RequestCallback> pendingRequests;
    public final MessageBuffer responseCache;
    public SkyConnection client;
    /**
     * Sends a heartbeat every 15 s while the TCP client is connected. It reschedules itself only
     * after a send, so a disconnect ends the chain until SendRequestTask posts it again.
     */
    public final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (client!= null && isClientConnected() &&!SkyConfig.useEngine) {
                HeartBeatRequest heartBeatRequest = new HeartBeatRequest();
                short serialNum = ConnectionFactory.getInstance().nextShortSerial();
                heartBeatRequest.getSkyHeader().setSerialNum(serialNum);
                heartBeatRequest.doMakeRequest();
                SkyPacketWithHeader skyPacketWithHeader = new SkyPacketWithHeader(heartBeatRequest);
                skyPacketWithHeader.serialize();
                client.post(skyPacketWithHeader);
                processor.getSafeHandler().postDelayed(this, 15000L);
            }
        }
    };
    public final SkyProcessor processor;
    public SkyServerBlock currentServer;

    public SkyConnectionManager(SkyProcessor processor) {
        this.processor = processor;
        this.pendingRequests = new ArrayMap<>();
        this.responseCache = new MessageBuffer();
    }
    @Override
    public void onClientClosed(SkyConnection client) {
        // Only the current client triggers a reconnect. Closures of clients already replaced are
        // ignored.
        if (this.client == client) {
            scheduleReconnect(0L);
        }
    }
    @Override
    public void dispatchResponse(SkyResponse response) {
        // Unserialized on the calling thread. The callback lookup then runs on the processor's
        // handler.
        response.unSerialize(null, (byte) 0);
        processor.getSafeHandler().post(new ResponseTask(this, response));
    }

    /**
     * Returns -1 if the client cannot be created or there is no network. Returns 0 if already
     * connected to a matching site; otherwise returns the result of pickServer.
     */
    public synchronized int connect(String siteFlag) {
        boolean ready = true;
        try {
            ensureClient();
        } catch (Exception e) {
            ready = false;
            SiteLog.log("[白名单通道] 客户端未初始化: " + e.getMessage());
        }

        if (ready) {
            ready = NetworkUtils.isConnected();
            if (!ready) {
                SiteLog.log("[白名单通道] 网络连接状态: 未连接, 退出任务");
            }
        }

        return !ready? -1 : isSiteMatched(siteFlag)? 0 : pickServer(siteFlag);
    }


    // 创建客户端实例（根据配置选择不同的客户端实现）
    public final synchronized void ensureClient(){
        // Replaced only when absent or terminated. SkyConfig.useEngine selects the engine or the
        // plain TCP client.
        if (client == null || client.isTerminated()) {
            if (SkyConfig.useEngine) {
                client = new SkyEngine("tempSky", this);
            } else {
                client = new TcpSkyClient(this);
            }
        }
    }

    /**
     * 构建可发送的 SkyRequest，并绑定序列号。
     */
    public final SkyRequest buildRequest(ClientRequestData clientRequestData, boolean useLongSerial) {
        boolean useShortSerial = !useLongSerial;
        // SkyEngine issues its own serials. Otherwise ConnectionFactory supplies a short or an int
        // serial.
        int nextSerialNum = client instanceof SkyEngine? client.nextSerialNum(useShortSerial) : useShortSerial? (int) ConnectionFactory.getInstance().nextShortSerial() : ConnectionFactory.getInstance().nextSerialInt();
        // appClass occupies the bits from bit 20 upward. For example, appClass 3 and commandId 5
        // give (3 << 20) + 5 = 3145733. commandId must stay below 2^20 or it spills into appClass.
        int appClass = (clientRequestData.appClass << 20) + clientRequestData.commandId;  // 命令码计算
        SkyRequestMessage skyRequestMessage = new SkyRequestMessage(appClass, clientRequestData.commandId, clientRequestData.body, clientRequestData.skylog);
        skyRequestMessage.doMakeRequest();
        skyRequestMessage.getSkyHeader().setSerialNum(nextSerialNum); // 设置序列号
        SkyRequest skyRequest = SkyConfig.useEngine? new EngineRequest(skyRequestMessage) : new SkyPacketWithHeader(skyRequestMessage);
        skyRequest.serialize(); // 序列化数据
        return skyRequest;
    }

    /**
     * 从站点列表中选择可用节点，并尝试建立连接。
     */
    public final int pickServer(String siteFlag) {
        // Filters by siteFlag (an empty flag keeps all servers), then tries servers in list order.
        // The first success becomes the current site. Returns 0 or -1.
        List<SkyServerBlock> serverList = SiteManager.instance.getServerList();
        if (!TextUtils.isEmpty(siteFlag)) {
            // 根据siteFlag过滤站点，使用Stream API进行筛选
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                SiteLog.log("[白名单通道] 使用Stream API过滤服务器列表");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    serverList = (List) serverList.stream().filter(new SiteFlagPredicate(siteFlag)).collect(Collectors.toList());
                    SiteLog.log(new StringBuilder("[白名单通道] Stream API过滤完成，匹配CDN ").append(siteFlag).append(" 的服务器数量: ").append(serverList.size()).toString());
                } else {
                    SiteLog.log("[白名单通道] API版本检查失败，返回原始列表");
                }
            } else {
                SiteLog.log("[白名单通道] 使用传统循环过滤服务器列表");
                List matchingServers = new ArrayList();
                for (SkyServerBlock serverBlock : serverList) {
                    if (StringUtils.equals(siteFlag, serverBlock.getSiteFlag())) {
                        matchingServers.add(serverBlock);
                    }
                }
                serverList = matchingServers;
            }
            SiteLog.log(new StringBuilder("[白名单通道] 过滤完成，匹配服务器数量: ").append(Arrays.toString(serverList.toArray())).toString());
        }
        if (serverList.isEmpty()) {
            SiteLog.log("[白名单通道] 没有可用服务器，连接失败");
            return -1;
        }
        for (int index = 0; index < serverList.size(); index++) {
            SkyServerBlock entry = serverList.get(index);
            long currentTimeMillis = System.currentTimeMillis();
            // Each attempt can block for up to about 5 s inside connect. Three unreachable
            // servers therefore hold this thread for about 15 s, and connect() keeps the manager
            // lock the whole time.
            int status = client.connect(entry.ip, entry.port);

            boolean success = status == 0; // 0表示连接成功

            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            SiteLog.log("[白名单通道] 连接完成:" + entry + "，耗时: " + elapsed + "ms, 结果: " + (success ? "成功" : "失败") + ", 返回码: " + status);

            if (success) {
                currentServer = entry;
                SiteManager.instance.setCurrentSite(currentServer);
                return 0;
            }
        }
        SiteLog.log(new StringBuilder("[白名单通道] 所有服务器连接尝试均失败，总计尝试: ").append(serverList.size()).append("个服务器").toString());
        return -1;
    }

    public final boolean isClientConnected() {
        return client != null && client.isConnected();
    }

    /**
     * True only when connected and either no siteFlag is given or the current server's flag equals
     * it.
     */
    public final boolean isSiteMatched(String siteFlag) {
        boolean isConnected = isClientConnected();
        SkyServerBlock skyServerBlock = currentServer;
        boolean siteMatched;

        if (TextUtils.isEmpty(siteFlag)) {
            siteMatched = true;
            SiteLog.log("[白名单通道] 未指定强制CDN，可使用全部站点");
        } else if (skyServerBlock == null) {
            siteMatched = false;
            SiteLog.log("[白名单通道] 服务器信息为空，CDN检查失败");
        } else {
            siteMatched = StringUtils.equals(skyServerBlock.getSiteFlag(), siteFlag);
            SiteLog.log(new StringBuilder("[白名单通道] CDN匹配结果: ").append(siteMatched ? "匹配" : "不匹配").append("，当前站点: ").append(skyServerBlock.getSiteFlag()).append("，要求站点: ").append(siteFlag).toString());
        }

        boolean finalResult = false;
        if (isConnected) {
            finalResult = siteMatched;
        }

        SiteLog.log(new StringBuilder("[白名单通道] 当前连接状态: ").append(isConnected ? "已连接" : "未连接").append(", CDN有效性: ").append(siteMatched ? "有效" : "无效").append(", ").append(!finalResult ? "开始建立新连接" : "当前连接有效，直接返回成功").toString());
        return finalResult;
    }

    /** Starts the heartbeat chain again after delayMs (a login has just succeeded). */
    public void keepAlive(long delayMs) {
        processor.getSafeHandler().removeCallbacks(heartbeatTask);
        processor.getSafeHandler().postDelayed(heartbeatTask, delayMs);
    }

    /**
     * 安排客户端终止（用于重连）。
     */
    public void scheduleReconnect(long initialDelayMs) {
        // The heartbeat is removed first so it cannot fire against the client being torn down.
        // Termination is posted, so it runs on the handler after tasks already queued.
        processor.getSafeHandler().removeCallbacks(heartbeatTask); // 清理定时器
        processor.getSafeHandler().postDelayed(new ClientTerminateTask(this), initialDelayMs);
    }
}
