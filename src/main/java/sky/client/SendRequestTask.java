package sky.client;

import android.os.Handler;

import com.selmetix.log.log1.Logger;

import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;
import sky.client.protocol.SkyRequest;

public final class SendRequestTask implements Runnable {
    public final SkyConnectionManager manager;
    public final int result;
    public final SkyRequest request;
    public final int requestId;
    public final RequestCallback callback;
    public final Handler handler;
    public final int timeout;

    @Override
    public final void run() {
        SkyConnectionManager connectionManager = this.manager;
        int connectResult = this.result;
        SkyRequest skyRequest = this.request;
        int id = this.requestId;
        RequestCallback requestCallbackImpl = this.callback;
        Handler postHandler = this.handler;
        int delay = this.timeout;
        // Only result 0 from connect() counts as connected. Any other value reports -1 to an
        // ErrorCallback, and the request is not sent.
        if (connectResult == 0) {
            Logger.getInstance().writeLog("sky_iolist", "SkyTempClient @ postMessage " + skyRequest);
            // The callback is registered before posting, so a reply that arrives quickly still
            // finds it. The result of post() is not checked, so an unsent request ends through the
            // timeout task.
            connectionManager.pendingRequests.put(id, requestCallbackImpl);
            connectionManager.client.post(skyRequest);
            postHandler.postDelayed(new RequestTimeoutTask(connectionManager, id), delay);
            // Any request resets the heartbeat to fire 15 s from now.
            postHandler.removeCallbacks(connectionManager.heartbeatTask);
            postHandler.postDelayed(connectionManager.heartbeatTask, 15000L);
            return;
        }
        if (requestCallbackImpl instanceof ErrorCallback) {
            ((ErrorCallback) requestCallbackImpl).onSkyError(-1, id);
        }
    }

    public SendRequestTask(SkyConnectionManager skyConnectionManager, int connectResult, SkyRequest skyRequest, int id, RequestCallback requestCallbackImpl, Handler postHandler, int delay) {
        this.manager = skyConnectionManager;
        this.result = connectResult;
        this.request = skyRequest;
        this.requestId = id;
        this.callback = requestCallbackImpl;
        this.handler = postHandler;
        this.timeout = delay;
    }
}
