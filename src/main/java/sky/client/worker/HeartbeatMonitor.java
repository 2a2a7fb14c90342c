package sky.client.worker;

import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.protocol.request.HeartBeatRequest;

import sky.client.SkyClient;
import sky.client.protocol.ConnectionFactory;
import sky.client.protocol.SkyPacketWithHeader;

/**
 * Sends a heartbeat 10/161 every INTERVAL while the client runs. Any reply resets missedCount;
 * after MAX_MISSED heartbeats without one the connection counts as lost.
 */
public class HeartbeatMonitor {
    public static final long INTERVAL = 20000L;
    public static final int MAX_MISSED = 3;
    public final SkyClient client;
    public volatile int missedCount;
    public volatile boolean received;
    public volatile boolean stopped;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped || !client.running) return;
            if (missedCount >= MAX_MISSED) {
                client.onDisconnected();
                return;
            }
            send(false);
            SkyProcessor.getHandler().postDelayed(this, INTERVAL);
        }
    };

    public HeartbeatMonitor(SkyClient client) {
        this.client = client;
    }

    /** Sends one heartbeat; force sends even when a reply came since the last one. */
    public void send(boolean force) {
        if (!force && received) {
            received = false;
            return;
        }
        HeartBeatRequest request = new HeartBeatRequest();
        request.doMakeRequest();
        request.getSkyHeader().setSerialNum(ConnectionFactory.getInstance().nextSerialNum());
        request.getSkyHeader().setSourceUserId(client.sourceUserId);
        SkyPacketWithHeader packet = new SkyPacketWithHeader(request);
        packet.serialize();
        if (client.connection != null && client.connection.post(packet)) missedCount++;
    }
}
