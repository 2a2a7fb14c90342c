/*
 * Runs one OkHttp request synchronously on whatever thread executes it and routes the outcome to a
 * ResponseCallback. No network gives -4, a thrown exception gives -1, and otherwise the response
 * is handed over for decoding.
 */
package app.http.client;

import app.http2.ResponseCallback;
import app.support.device.DeviceInfo;

import com.selmetix.log.log1.Logger;

import okhttp3.Request;
import okhttp3.Response;

public class RequestTask implements Runnable {
    public final HttpClient client;
    public final ResponseCallback callback;
    public final Request request;

    public RequestTask(HttpClient client, ResponseCallback callback, Request request) {
        this.client = client;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // Checked before any call, so an offline request fails at once without opening a
        // connection.
        if (!DeviceInfo.isNetworkConnected()) {
            callback.onError(-4);
            return;
        }
        try {
            Response response = client.client.newCall(request).execute();
            callback.handleResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().writeLog("WindHttpClient", e.toString());
            callback.onError(-1);
        }
    }
}
