/*
 * Runs one Sky connection: it sends requests, matches responses to pending requests, routes pushes
 * to subscriptions and plugins, and drives heartbeats and timeouts. Requests leave either through
 * postMessage, which queues a MessagePostTask on the SkyProcessor handler, or through the blocking
 * sendRequestSync. Incoming packets arrive through dispatchResponse and dispatchMessage, which
 * refresh lastActiveTime, feed requestBuffer and resolve pendingRequests by serial. timeoutHandler
 * fails requests whose TimeoutRecord expired, while RemoveRecordTask clears the records of
 * answered ones. shutdown stops every worker and marks the client terminated, after which connect
 * refuses to run.
 */
package sky.client;

import android.os.SystemClock;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.selmetix.init.config.SkyServerBlock;
import com.selmetix.log.log1.LogHelper;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.AuthData;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.engine.SkyEngine;
import com.selmetix.sky.api.protocol.request.ComplexSubscribeRequestMessage;
import com.selmetix.sky.api.subscribe.PublishInfoMessage;
import com.selmetix.sky.iface.ISkyMsgHandlerPlugin;
import com.selmetix.sky.utils.Assist;
import com.selmetix.sky.utils.DesUtils;
import app.sky2.SkyLogCache;
import app.login.SiteLog;
import base.lib.sky.protocol.stream.PacketStream;
import sky.client.protocol.ConnectionFactory;
import sky.client.protocol.EngineRequest;
import sky.client.protocol.MessageBuffer;
import sky.client.protocol.SkyPacketWithHeader;
import sky.client.protocol.SkyRequest;
import sky.client.protocol.SkyResponse;
import sky.client.config.SkyConfig;
import sky.client.listener.ClientListener;
import sky.client.listener.ConnectionListener;
import sky.client.listener.MessageListener;
import sky.client.listener.SkyEventListener;
import sky.client.subscribe.SubscribeListener;
import sky.client.subscribe.SubscribeManager;
import sky.client.subscribe.model.Subscription;
import sky.client.worker.HeartbeatMonitor;
import sky.client.worker.HeartbeatTask;
import sky.client.worker.ReceiveThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Description：Sky 客户端，负责请求、订阅与推送。
 */
public class SkyClient implements ConnectionListener, MessageListener, SkyEventListener {
    public int sourceUserId;
    public String clientId;
    public ClientListener listener;
    /**
     * Requests awaiting a response. An entry is matched by comparing the response serial with its
     * retryCount, which subscribeForServer sets to the serial returned by sendMessage.
     */
    public final Vector<PendingRequest> pendingRequests = new Vector<>();
    public MessageBuffer requestBuffer;
    public DesUtils desUtils;
    public byte cipherType;
    public SubscribeManager subscribeManager;
    public ReceiveThread receiver;
    public KeepAliveManager errorHandler;
    public String tag = "SKY";
    /**
     * When non-zero, a buffered TCP response whose source socket handle equals this value stops in
     * requestBuffer and is not dispatched further.
     */
    public int socketHandle;
    public HeartbeatTask heartbeatTask;
    public SkyConnection connection;
    /**
     * When false, resumeHeartbeat leaves the keep-alive task unscheduled.
     */
    public boolean keepAliveEnabled = true;
    /**
     * Within this class only shutdown sets terminated, and from then on connect returns -1.
     * running gates onDisconnected and ConnectivityCheckTask.
     */
    public boolean running, terminated = false;
    public final Vector<ISkyMsgHandlerPlugin> plugins = new Vector<>();
    /**
     * Send-time records that timeoutHandler scans for expiry and RemoveRecordTask scans for
     * answered serials.
     */
    public final Vector<TimeoutRecord> timeoutRecords = new Vector<>();
    public AuthData authData;
    /**
     * Created only for TcpSkyClient connections, so it stays null with SkyEngine.
     */
    public HeartbeatMonitor heartbeatMonitor;
    /**
     * Runs on the SkyProcessor handler and reposts itself every 1000 ms while any records remain.
     * An expired record is dropped, and the pending request with the same serial is removed and
     * failed with onError(-9999, serial). An exception for one record is printed and the scan
     * continues with the next.
     */
    public final Runnable timeoutHandler = new Runnable() {
        @Override
        public void run() {
            Iterator<TimeoutRecord> it = timeoutRecords.iterator();
            long now = System.currentTimeMillis();
            while (it.hasNext()) {
                TimeoutRecord e = it.next();
                if (e.expireTime <= now) {
                    it.remove();
                    try {
                        SkyRequest request = e.request;
                        int serialNum = request.getSkyHeader().getSerialNum();
                        // Locks the same monitor as dispatchMessage and clearPendingRequests, so
                        // this index-based removal does not interleave with theirs.
                        synchronized (SkyClient.this) {
                        for (int index = 0; index < pendingRequests.size(); index++) {
                            PendingRequest pr = pendingRequests.elementAt(index);
                            if (serialNum == pr.retryCount) {
                                String s = tag + " SkyClient- onTimeout  serialNum=" + serialNum + ",appclass="
                                        + request.getAppClass() + ",commandid="
                                        + (request.getCommand() - (request.getAppClass() << 20))
                                        + ",all=" + request.getCommand();
                                Logger.getInstance().writeLog("sky_iolist", s);
                                SkyLogCache.logBase(String.valueOf(request.getCommand()), "error", tag + " onTimeout >>> " + s);
                                pendingRequests.removeElementAt(index);
                                pr.onError(-9999, serialNum);
                                break;
                            }
                        }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (timeoutRecords.size() > 0) {
                SkyProcessor.getHandler().postDelayed(this, 1000);
            }
        }
    };
    /**
     * Milliseconds from SystemClock.elapsedRealtime, a clock unaffected by wall-clock changes. It
     * is updated by heartbeat replies and ordinary responses but not by pushes, and
     * ConnectivityCheckTask watches it for a change.
     */
    public long lastActiveTime;
    public SkyServerBlock serverBlock;

    public SkyClient() {
        this("SKY");
    }

    /**
     * Any Error during setup is only printed, which leaves the fields after the failing step
     * unset. The receive thread is started here, before any connection exists.
     */
    public SkyClient(String tag) {
        try {
            this.tag = tag;
            requestBuffer = new MessageBuffer();
            subscribeManager = new SubscribeManager(this);
            receiver = new ReceiveThread(this);
            receiver.start();
            heartbeatTask = new HeartbeatTask(this);

            // SkyConfig.useEngine chooses the transport once per client, and only the TCP path
            // gets a HeartbeatMonitor.
            if (SkyConfig.useEngine) {
                connection = new SkyEngine(this.tag, this);
            } else {
                connection = new TcpSkyClient(this);
                heartbeatMonitor = new HeartbeatMonitor(this);
            }
            SkyInitApi.getSkyLogger().clearRecord();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClientClosed(SkyConnection socket) {
        // A close reported for a connection other than the current one is ignored.
        if (socket == connection) {
            onDisconnected();
        }
    }

    @Override
    public void dispatchResponse(SkyResponse packet) {
        SkyInitApi.isDebugBuild();
        dispatchMessage(packet);
    }

    /**
     * Plugins already present according to contains are skipped, so registering the same plugin
     * twice does not duplicate its callbacks.
     */
    public void addPlugins(List<ISkyMsgHandlerPlugin> newPlugins) {
        for (ISkyMsgHandlerPlugin plugin : newPlugins) {
            if (!plugins.contains(plugin)) {
                plugins.add(plugin);
            }
        }
    }

    public synchronized void clearPendingRequests() {
        pendingRequests.removeAllElements();
    }

    /**
     * Returns the serial reserved for the message, or 0 when not connected; the send itself
     * happens later on the SkyProcessor handler. dispatchMessage requires sn != 0, so a 0 serial
     * is never matched.
     */
    public int sendMessage(final SkyMessage message, final boolean encryption, int timeout) {
        if (connection != null && connection.isConnected()) {
            int serialNum = nextSerialNum(true);
            postMessage(message, encryption, timeout, serialNum);
            return serialNum;
        }
        return 0;
    }

    public final String getLocalIp() {
        // blankj's getIPAddress takes true for IPv4. A server ip containing a colon is treated as
        // IPv6 and asks for an IPv6 local address. With no server block or no ip, the result is an
        // empty string.
        return serverBlock != null && serverBlock.ip != null ? NetworkUtils.getIPAddress(!serverBlock.ip.contains(":")) : "";
    }

    public int getIsp() {
        return serverBlock != null ? serverBlock.isp : 0;
    }

    public int nextSerialNum(boolean increase) {
        // SkyEngine keeps its own counter. Otherwise the shared ConnectionFactory counter is
        // advanced when increase is true, or only peeked when it is false, as in sendRequestSync.
        return connection instanceof SkyEngine ? connection.nextSerialNum(increase) : increase ? ConnectionFactory.getInstance().nextSerialNum() : ConnectionFactory.getInstance().peekSerialNum();
    }

    public Subscription getSubscription(int subscribeId) {
        SubscribeManager manager = subscribeManager;
        // Indexes outside 0 to size-1, negatives included, return null instead of throwing.
        return subscribeId >= 0 && subscribeId < manager.subscriptions.size()
                ? manager.subscriptions.elementAt(subscribeId)
                : null;
    }

    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    public boolean isReady() {
        return running && isConnected();
    }

    /**
     * Returns -1 after shutdown. Otherwise it returns the connection's own result for the server
     * block's ip and port, or for connect(null, 0) when no block is set.
     */
    public int connect() {
        if (terminated) {
            return -1;
        } else {
            SkyServerBlock server;
            if (serverBlock != null) {
                server = serverBlock;
            } else {
                server = null;
            }
            return server != null
                    ? connection.connect(server.ip, server.port)
                    : connection.connect(null, 0);
        }
    }

    /**
     * Acts only while running. With a listener present, a copy of the pending requests is handed
     * over for restoring, and then the list is cleared; shutdown runs in both cases and clears it
     * as well.
     */
    public void onDisconnected() {
        if (!running) {
            return;
        }
        if (listener != null) {
            listener.onPendingRestored(new ArrayList<PendingRequest>(pendingRequests));
            listener.onEvent(this);
            clearPendingRequests();
        }
        shutdown();
    }

    /**
     * The packet is decrypted with the current cipher settings and then routed. Heartbeat replies
     * and pushes return early. Ordinary responses go to requestBuffer, the keep-alive task and the
     * plugins, and finally to the pending request with the same serial.
     */
    public final synchronized void dispatchMessage(SkyResponse packet) {
        packet.unSerialize(desUtils, cipherType);
        SkyMessage message = packet.createSkyMessage();
        int sn = message.getSkyHeader().getSerialNum();
        int appClass = message.getAppClass();
        int command = message.getCommand();
        // Example: appClass 3 and command 3145730 give commandId 3145730 - (3 << 20) = 2.
        int commandId = command - (appClass << 20);
        int source = message.getSkyHeader().getSourceSocketHandle();

        // heartbeat response
        if (command == 10485921) {
            // A heartbeat reply resets the monitor's missed count and ends here, without reaching
            // plugins or pending requests.
            lastActiveTime = SystemClock.elapsedRealtime();
            SkyLogCache.logBase(String.valueOf(message.getCommand()), "response", tag + " onSkyMessage 心跳 " + message.toCommandString());
            if (heartbeatMonitor != null) heartbeatMonitor.missedCount = 0;
            return;
        }

        // pushed publish message
        if (command == 10485778) {
            PublishInfoMessage pubInfo = new PublishInfoMessage();
            pubInfo.unSerialize(message.getSerializedData(), message.getLength());
            short subscribeId = pubInfo.getSubscribeId();
            LogHelper.d("sky_iolist", tag + " onSkyMessage  推送 > subscribeId = " + subscribeId + ", " + message.toCommandString());
            for (ISkyMsgHandlerPlugin plugin : plugins) {
                plugin.onPushMessage(subscribeId, message.getAppClass(), commandId, sn, message.getBodyBytes(), message.getBodySize());
            }
            // Plugins see every push, but only subscribe ids below 10000 are published to
            // subscribeManager.
            if (subscribeId < 10000) {
                subscribeManager.publish(subscribeId, pubInfo.getPublishInfoStream());
            }
            return;
        }

        if (heartbeatMonitor != null) {
            heartbeatMonitor.missedCount = 0;
            heartbeatMonitor.received = true;
        }
        lastActiveTime = SystemClock.elapsedRealtime();
        Logger.getInstance().writeLog("sky_iolist", tag + " onSkyMessage " + message.toCommandString());
        // On TCP, responses with serials below 4096 are stored for sendRequestSync's await. When
        // socketHandle is set and equals the packet's source handle, handling of the response ends
        // there.
        if (connection instanceof TcpSkyClient && message.getSkyHeader().getSerialNum() < 4096) {
            requestBuffer.put(message.getSkyHeader().getSerialNum(), message);
            if (socketHandle != 0 && socketHandle == source) {
                return;
            }
        }

        // answered by the keep-alive task
        if (command == 1051721949) {
            heartbeatTask.handle(message);
            return;
        }

        SkyLogCache.logBase(String.valueOf(message.getCommand()), "response", tag + " onSkyMessage >>> " + message.toCommandString());
        for (ISkyMsgHandlerPlugin plugin : plugins) {
            plugin.onMessage(message.getAppClass(), commandId, sn, message.getBodyBytes(), message.getBodySize());
        }

        for (int index = 0; index < pendingRequests.size(); index++) {
            PendingRequest pr = pendingRequests.elementAt(index);
            // A match removes the request and posts RemoveRecordTask, so timeoutHandler will not
            // fail it later. The callback fires only when the response command equals requestId,
            // so a mismatched command removes the request without any callback.
            if (sn != 0 && sn == pr.retryCount) {
                SkyProcessor.getHandler().post(new RemoveRecordTask(this, sn));
                if (errorHandler != null && errorHandler.scheduler.pendingCheck.getActive()) {
                    errorHandler.scheduler.requests.clear();
                }
                pendingRequests.removeElementAt(index);
                if (command == pr.requestId) {
                    pr.onMessage(message);
                }
                break;
            }
        }

        // Recorded for every response that reaches this point, whether or not it matched a pending
        // request.
        SkyInitApi.getSkyLogger().recordResponseInfo(message, sn);
    }

    public void postMessage(final SkyMessage message, final boolean encryption, int timeout, int sn) {
        // The handler runs posts in order, so messages posted from one thread are sent in call
        // order.
        SkyProcessor.getHandler().post(new MessagePostTask(this, message, sn, timeout, encryption));
    }

    /**
     * Each runnable is removed and then posted, which keeps a single queued instance of it. The
     * keep-alive task normally waits 300000 ms. For the shared keep-alive client id it waits only
     * what remains of five minutes since the last send: a send 120 s ago gives 180000 ms and logs
     * 180s, and 300 s or more gives 0.
     */
    public void resumeHeartbeat() {
        if (heartbeatMonitor != null) {
            SkyProcessor.getHandler().removeCallbacks(heartbeatMonitor.checkRunnable);
            SkyProcessor.getHandler().post(heartbeatMonitor.checkRunnable);
        }
        if (receiver != null) {
            synchronized (receiver.lock) {
                receiver.paused = false;
                Assist.notify(receiver.lock);
            }
        }
        final HeartbeatTask heartbeatTask = this.heartbeatTask;
        if (heartbeatTask != null && keepAliveEnabled) {
            SkyProcessor.getHandler().removeCallbacks(heartbeatTask.task);
            long delay = 300000L;
            if (StringUtils.equalsIgnoreCase(heartbeatTask.client.clientId, HeartbeatTask.keepAliveClientId)) {
                long diff = System.currentTimeMillis() - HeartbeatTask.lastSentTime;
                if (diff < 300000L) {
                    delay = 300000L - diff;
                } else {
                    delay = 0;
                }
                SiteLog.log("session保活请求延时" + delay / 1000 + "s后发送");
            }
            SkyProcessor.getHandler().postDelayed(heartbeatTask.task, delay);
        }
    }

    /**
     * Blocks the caller until a reply arrives or the wait ends, and the serial is only peeked, not
     * advanced. SkyEngine answers directly through connection.request. On TCP, requestBuffer must
     * accept the serial, the slot is released if the post fails, and await waits for
     * dispatchMessage to store the reply. Returns null when disconnected, for serial -1, when
     * canSend refuses, or when the post fails.
     */
    public SkyMessage sendRequestSync(final SkyMessage message, long timeout, boolean encryption) {
        if (connection == null || !connection.isConnected()) return null;
        int sn = nextSerialNum(false);
        if (sn == -1) return null;
        message.doMakeRequest();
        message.getSkyHeader().setSerialNum(sn);
        message.setTimeout(timeout);
        SkyRequest request = this.connection instanceof SkyEngine ? new EngineRequest(message) : new SkyPacketWithHeader(message);
        request.setEncryption(encryption, desUtils, cipherType);
        request.serialize();
        Logger.getInstance().writeLog("sky_iolist", tag + " SkyClient @ sendMessage serialNum = " + sn + ",appclass=" + message.getAppClass() + ",commandid=" + (message.getCommand() - (message.getAppClass() << 20)) + ",all=" + message.getCommand());
        if (this.connection instanceof SkyEngine) {
            SkyResponse response = connection.request(request);
            if (response == null) return null;
            response.unSerialize(desUtils, cipherType);
            return response.createSkyMessage();
        }

        if (!requestBuffer.canSend(sn)) return null;
        if (!this.connection.postMessage(request)) {
            requestBuffer.release(sn);
            return null;
        }

        return (SkyMessage) requestBuffer.await(sn, timeout);
    }

    public void addPushListener(SubscribeListener listener) {
        ReceiveThread receiver = this.receiver;
        receiver.pushListeners.add(listener);
        synchronized (receiver.queueLock) {
            // The notify wakes any thread waiting on queueLock after the listener has been added.
            Assist.notify(receiver.queueLock);
        }
    }

    /**
     * Returns true on every path. When canSubscribe fills the reader, a PendingRequest is
     * registered before sending so that the reply can be matched, and its retryCount receives the
     * serial, or 0 if not connected. Timeout -909 makes MessagePostTask skip the
     * DelayedEnqueueTask. With nothing to subscribe, a null listener throws inside the try and the
     * exception is caught. The reader is closed in finally.
     */
    public boolean subscribeForServer(final SubscribeListener listener) {
        Logger.getInstance().writeLog_new("Log", "SubscribeManager", tag + " subscribeForServer------->");
        final ComplexSubscribeRequestMessage request = new ComplexSubscribeRequestMessage();
        final PacketStream reader = new PacketStream();
        try {
            if (subscribeManager.canSubscribe(reader)) {
                request.doMakeRequest();
                request.getComplexSubscribeStream().fill(reader);
                PendingRequest pr = new PendingRequest(10485781, request);
                pendingRequests.addElement(pr);
                pr.callback = new SubscribeResponseHandler(this, listener);
                pr.retryCount = sendMessage(request, true, -909);
                return true;
            }
            Objects.requireNonNull(listener);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            reader.close();
        }
        return true;
    }

    /**
     * running and terminated are set first, so checks made elsewhere stop early. Each worker is
     * flagged and its queued runnable removed, and the receiver is also woken on both locks so its
     * waits end. The pending list is copied for ClearQueueTask before it is cleared, so the task
     * still receives those requests.
     */
    public void shutdown() {
        running = false;
        terminated = true;

        if (heartbeatMonitor != null) {
            heartbeatMonitor.stopped = true;
            SkyProcessor.getHandler().removeCallbacks(heartbeatMonitor.checkRunnable);
        }

        if (receiver != null) {
            receiver.stopped = true;
            synchronized (receiver.lock) {
                receiver.paused = true;
                Assist.notify(receiver.lock);
            }
            synchronized (receiver.queueLock) {
                Assist.notifyAll(receiver.queueLock);
            }
        }

        if (heartbeatTask != null) {
            heartbeatTask.stopped = true;
            SkyProcessor.getHandler().removeCallbacks(heartbeatTask.task);
        }

        if (connection != null) connection.terminate();
        SkyProcessor.getHandler().removeCallbacks(timeoutHandler);
        if (desUtils != null) desUtils.release();
        final Vector<PendingRequest> copy = new Vector<>(pendingRequests);
        SkyProcessor.getHandler().post(new ClearQueueTask(this, copy));
        clearPendingRequests();
    }

    /**
     * timeoutHandler compares expireTime with System.currentTimeMillis. sendTime feeds
     * RemoveRecordTask's log for replies slower than 2000 ms.
     */
    public static class TimeoutRecord {
        public SkyRequest request;
        public long expireTime;
        public long sendTime;
    }

}
