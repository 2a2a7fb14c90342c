package app.sky2.callback;

import app.sky2.request.RequestError;

/** The outcome of one Sky request: answered, timed out, or failed with an error code. */
public interface RequestListener {
    void onResult(Object result);

    void onTimeout(int reqId, int sn);

    void onError(RequestError error);
}
