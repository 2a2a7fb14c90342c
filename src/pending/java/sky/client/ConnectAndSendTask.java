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
    public final int timeout;
    public final RequestCallback callback;
    public final int retries;

    @Override
    public final void run() {
        SkyConnectionManager connectionManager = this.manager;
        String site = this.siteFlag;
        Handler postHandler = this.handler;
        SkyRequest skyRequest = this.request;
        int timeoutValue = this.timeout;
        RequestCallback requestCallback = this.callback;
        int retryValue = this.retries;
        // Arguments are positional. The value stored as timeout becomes SendRequestTask's request
        // id, and retries becomes its delay in milliseconds.
        postHandler.post(new SendRequestTask(connectionManager, connectionManager.connect(site), skyRequest, timeoutValue, requestCallback, postHandler, retryValue));
    }

    public ConnectAndSendTask(SkyConnectionManager skyConnectionManager, String site, Handler postHandler, SkyRequest skyRequest, int timeout, RequestCallback callback, int retries) {
        this.manager = skyConnectionManager;
        this.siteFlag = site;
        this.handler = postHandler;
        this.request = skyRequest;
        this.timeout = timeout;
        this.callback = callback;
        this.retries = retries;
    }
}
