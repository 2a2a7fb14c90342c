/*
 * Delivers a parsed result to the callback's onSuccess when the main-thread handler runs it.
 */
package app.httplog;

import java.util.Objects;

import okhttp3.Call;

public final class ResponseDeliveryTask implements Runnable {
    public final Call call;
    public final HttpCallback callback;
    public final Object result;

    public ResponseDeliveryTask(HttpCallback callback, Object result, Call call) {
        this.callback = callback;
        this.result = result;
        this.call = call;
    }

    @Override
    public final void run() {
        HttpCallback httpCallback = this.callback;
        Object result = this.result;
        Call call = this.call;
        Objects.requireNonNull(this.callback);
        try {
            // An exception from onSuccess goes to notifyFailure, which posts onFailure as a later
            // main-thread message rather than calling it now.
            httpCallback.onSuccess(result);
        } catch (Exception e) {
            httpCallback.notifyFailure(call, e);
        }
    }
}
