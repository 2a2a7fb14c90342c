package app.event.report;

import app.httplog.HttpCallback;

import com.selmetix.log.log1.LogHelper;

import okhttp3.Call;

/** Takes the internet address that the server saw and sends the login record with it. */
public class InternetIpCallback extends HttpCallback.StringCallback {
    private final LoginRecordTask loginTask;

    public InternetIpCallback(LoginRecordTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onSuccess(String result) {
        loginTask.internetIp = result == null ? null : result.trim();
        loginTask.run();
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Without the address the login record is not sent.
        LogHelper.e(EventReporter.TAG, "getInternetIP failed: " + e);
    }
}
