package app.sky2.callback;

import app.sky2.response.SkyResponse;

/** The outcome of a Sky row request: its rows, or the command that failed and the error code. */
public interface ResponseCallback {
    void onFail(int service, int errCode);

    void onSuccess(SkyResponse response);
}
