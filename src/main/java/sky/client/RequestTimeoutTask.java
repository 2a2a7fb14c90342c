package sky.client;

import com.selmetix.log.log1.Logger;

import app.sky2.callback.ErrorCallback;
import app.sky2.callback.RequestCallback;

/**
 * If a response already removed the callback, nothing is logged or reported. Otherwise a
 * still-pending ErrorCallback receives -9999 with the request id.
 */
public final class RequestTimeoutTask implements Runnable {
    public final SkyConnectionManager manager;
    public final int requestId;

    @Override
    public final void run() {
        SkyConnectionManager connectionManager = this.manager;
        int id = this.requestId;
        RequestCallback requestCallbackImpl = connectionManager.pendingRequests.remove(Integer.valueOf(id));
        if (requestCallbackImpl != null) {
            Logger.getInstance().writeLog("sky_iolist", "SkyTempClient @ checkIsTimeout requestId = " + id);
        }
        if (requestCallbackImpl instanceof ErrorCallback) {
            ((ErrorCallback) requestCallbackImpl).onSkyError(-9999, id);
        }
    }

    public RequestTimeoutTask(SkyConnectionManager skyConnectionManager, int id) {
        this.manager = skyConnectionManager;
        this.requestId = id;
    }
}
