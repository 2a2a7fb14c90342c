package sky.client;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.api.data.SkyMessage;

import app.sky2.callback.RequestCallback;
import sky.client.protocol.SkyResponse;

public final class ResponseTask implements Runnable {
    public final SkyConnectionManager manager;
    public final SkyResponse response;

    @Override
    public final void run() {
        SkyConnectionManager connectionManager = this.manager;
        SkyResponse skyResponse = this.response;
        SkyMessage skyMessage = skyResponse.createSkyMessage();
        // The pending entry is removed on both paths. For TcpSkyClient replies with a serial below
        // 4096, the message goes to responseCache and the callback is never called.
        RequestCallback requestCallbackImpl = connectionManager.pendingRequests.remove(Integer.valueOf(skyResponse.getSkyHeader().getSerialNum()));
        if ((connectionManager.client instanceof TcpSkyClient) && skyResponse.getSkyHeader().getSerialNum() < 4096) {
            connectionManager.responseCache.put(skyResponse.getSkyHeader().getSerialNum(), skyMessage);
            Logger.getInstance().writeLog("sky_iolist", new StringBuilder("SkyTempClient @ onSkyMessage ").append(skyMessage.toCommandString()).toString());
            return;
        }
        if (requestCallbackImpl!= null) {
            requestCallbackImpl.onSkyMessageReceive(skyMessage);
        }
        Logger.getInstance().writeLog("sky_iolist", new StringBuilder("SkyTempClient @ onSkyMessage ").append(skyMessage.toCommandString()).toString());
    }

    public ResponseTask(SkyConnectionManager skyConnectionManager, SkyResponse skyResponse) {
        this.manager = skyConnectionManager;
        this.response = skyResponse;
    }
}
