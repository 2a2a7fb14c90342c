package app.core.sky.callback;

import app.core.sky.result.ClientResult;

/** Receives a cloud/report query's rows, or its error code and serial. */
public interface ResultReceiver {
    void onResult(ClientResult result);

    void onError(int errorCode, int serialNum);
}
