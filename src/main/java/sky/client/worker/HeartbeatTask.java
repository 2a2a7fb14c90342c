package sky.client.worker;

import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.api.protocol.request.UpdateSessionNewRequest;
import com.selmetix.sky.api.protocol.response.CommonResponseMessage;

import sky.client.SkyClient;

/**
 * Session keep-alive 1003/221 every PERIOD: sends the client's session id and local address;
 * handle() takes the reply. keepAliveClientId and lastSentTime are shared, so a client that
 * comes back for the same session waits out the rest of the period.
 */
public class HeartbeatTask {
    public static final long PERIOD = 300000L;
    public static String keepAliveClientId;
    public static long lastSentTime;
    public final SkyClient client;
    public volatile boolean stopped;
    public int lastRetCode = -1;
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (stopped || !client.isConnected()) return;
            UpdateSessionNewRequest request = new UpdateSessionNewRequest();
            request.setSessionId(client.clientId);
            request.setClientIp(client.getLocalIp());
            keepAliveClientId = client.clientId;
            lastSentTime = System.currentTimeMillis();
            client.sendMessage(request, true, -909);
            SkyProcessor.getHandler().postDelayed(this, PERIOD);
        }
    };

    public HeartbeatTask(SkyClient client) {
        this.client = client;
    }

    public void handle(SkyMessage message) {
        CommonResponseMessage response = new CommonResponseMessage();
        if (response.unSerialize(message.getSerializedData(), message.getLength())) {
            lastRetCode = response.getRetCode();
        }
    }
}
