/*
 * Submits a trade password reset from FindTradePwdActivity after checking the inputs. The three
 * fields are trimmed. Then the ID number, verification code and new password must each be
 * non-empty, and the new password must be exactly 6 characters long. The first failing check shows
 * its toast and stops the handler. The reply goes to the activity's submitCallback.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.trade.AccountManager;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.account.activity.FindTradePwdActivity;

public class ResetTradePwdClickListener implements View.OnClickListener {
    public final FindTradePwdActivity activity;

    public ResetTradePwdClickListener(FindTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Returns at once when isNetworkConnecting(true) is true, before any field is read.
        if (AppHelper.isNetworkConnecting(true)) {
            return;
        }

        String idCard = this.activity.cardNumberEdit.getText().toString().trim();
        String verifyCode = this.activity.autoCodeEdit.getText().toString().trim();
        String newPassword = this.activity.newPwdEdit.getText().toString().trim();

        if (TextUtils.isEmpty(idCard)) {
            AppUtils2.showToast("请输入正确身份证号", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils2.showToast("验证码不正确！", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            AppUtils2.showToast("密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (newPassword.length() != 6) {
            AppUtils2.showToast("请输入6位数字密码！", Toast.LENGTH_SHORT);
            return;
        }

        activity.openProgressBar();
        AccountManager accountManager = AccountManager.getInstance();
        // Only the new password and the verification code are passed; the ID number is used just
        // for the empty check above.
        AccountManager.getService().resetTradePwd(newPassword, verifyCode, activity.submitCallback);
    }
}
