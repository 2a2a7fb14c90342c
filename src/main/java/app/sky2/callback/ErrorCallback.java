package app.sky2.callback;

/** Receives a request's failure: errorCode (-9999 timeout, -1 not connected) and its serial. */
public interface ErrorCallback {
    void onSkyError(int errorCode, int serialNum);
}
