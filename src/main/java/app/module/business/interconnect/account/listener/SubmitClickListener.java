package app.module.business.interconnect.account.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.framework.service.interconnect.register.api.SmsApi;
import app.util.AppUtils2;
import cmd.callback.CmdCallback;
import wind.deposit.bussiness.interconnect.account.activity.ResetPwdActivity;

/**
 * Submits the reset: the SMS code and a new login password of 4 to 20 characters; on success the
 * login screen opens, otherwise the server's message shows.
 */
public class SubmitClickListener implements View.OnClickListener {
    public final ResetPwdActivity activity;

    public SubmitClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.validateCodeInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            AppUtils2.showToast("请输入验证码", Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 4 || password.length() > 20) {
            AppUtils2.showToast("请输入4-20位长的新密码！", Toast.LENGTH_SHORT);
            return;
        }
        activity.openProgressBar();
        SmsApi.Sender.resetPassword(activity.phone, code, password, new CmdCallback<String>() {
            @Override
            public void onResult(String resultCode, String message, int nextStep, String data) {
                activity.closeProgressBar();
                if ("E0000".equals(resultCode)) {
                    AppUtils2.showToast("登录密码已重置，请重新登录", Toast.LENGTH_SHORT);
                    ResetPwdActivity.openLogin(activity);
                } else {
                    AppUtils2.showToast(TextUtils.isEmpty(message) ? "重置密码失败" : message, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
