package sky.client;

import android.os.Handler;

import app.sky2.callback.RequestCallback;
import sky.client.protocol.SkyRequest;

/**
 * connect() runs on whatever thread runs this task and may block for several seconds. Its result
 * is then handed to the handler inside a SendRequestTask.
 */
public final class ConnectAndSendTask implements Runnable {
    public final SkyConnectionManager manager;
    public final String siteFlag;
    public final Handler handler;
    public final SkyRequest request;
    public final int requestId;
    public final RequestCallback callback;
    public final int timeout;

    @Override
    public final void run() {
        SkyConnectionManager connectionManager = this.manager;
        String site = this.siteFlag;
        Handler postHandler = this.handler;
        SkyRequest skyRequest = this.request;
        int id = this.requestId;
        RequestCallback requestCallback = this.callback;
        int timeoutValue = this.timeout;
        postHandler.post(new SendRequestTask(connectionManager, connectionManager.connect(site), skyRequest, id, requestCallback, postHandler, timeoutValue));
    }

    public ConnectAndSendTask(SkyConnectionManager skyConnectionManager, String site, Handler postHandler, SkyRequest skyRequest, int requestId, RequestCallback callback, int timeout) {
        this.manager = skyConnectionManager;
        this.siteFlag = site;
        this.handler = postHandler;
        this.request = skyRequest;
        this.requestId = requestId;
        this.callback = callback;
        this.timeout = timeout;
    }
}
