package wind.deposit.bussiness.interconnect.account.activity;

import android.text.TextUtils;
import android.widget.Toast;

import app.util.AppUtils2;
import cmd.callback.CmdCallback;

/**
 * The answer to the recovery request: on success the time ("time") and the number ("phone") are
 * kept, so the next request waits 60 seconds, and the user is told the new password comes by SMS.
 */
public class FindPwdResultListener implements CmdCallback<String> {
    public final NextFindLoginPwdActivity activity;

    public FindPwdResultListener(NextFindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String interfaceCode, String message, int nextStep, String data) {
        if ("E0000".equals(interfaceCode)) {
            activity.preferences.edit().putLong("time", System.currentTimeMillis())
                    .putString("phone", activity.phoneNumber).commit();
            AppUtils2.showToast("新的登录密码已通过短信发送，请注意查收", Toast.LENGTH_SHORT);
        } else {
            AppUtils2.showToast(TextUtils.isEmpty(message) ? "找回登录密码失败" : message, Toast.LENGTH_SHORT);
        }
    }
}
