/*
 * Submits a trade password change from ModifyTradePwdActivity. It stops when
 * isNetworkConnecting(true) is true. It requires both the old and new password to be non-empty and
 * the new one to be exactly 6 characters. It then opens the progress bar and calls modifyTradePwd
 * with the activity's signCallback.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.common.util.AppHelper;
import app.trade.AccountManager;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.account.activity.ModifyTradePwdActivity;

public class SubmitTradePwdClickListener implements View.OnClickListener {
    public final ModifyTradePwdActivity activity;

    public SubmitTradePwdClickListener(ModifyTradePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppHelper.isNetworkConnecting(true)) {
            return;
        }

        // Unlike the reset flow, the text is not trimmed, so spaces count toward the 6-character
        // length.
        String oldPassword = this.activity.oldPwdEdit.getText().toString();
        String newPassword = this.activity.newPwdEdit.getText().toString();

        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            AppUtils2.showToast("密码不能为空！", Toast.LENGTH_SHORT);
            return;
        }

        if (newPassword.length() != 6) {
            AppUtils2.showToast("请输入6位数字密码！", Toast.LENGTH_SHORT);
            return;
        }

        this.activity.openProgressBar();

        AccountManager accountManager = AccountManager.getInstance();
        AccountManager.getService().modifyTradePwd(oldPassword, newPassword, this.activity.signCallback);
    }
}
