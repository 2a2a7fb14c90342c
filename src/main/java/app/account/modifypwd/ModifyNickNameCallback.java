/*
 * Handles the server's answer to a nickname change sent by ModifyNickNameClickListener. The
 * progress indicator is hidden first in every case. Code E0000 triggers a reload of account info,
 * whose outcome UserInfoRefreshCallback reports. A non-empty message is shown and closes the
 * screen. Otherwise a fixed failure toast appears and the screen stays open.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.widget.Toast;

import app.login.manager.LoginManager;
import app.session2.SessionManager;
import app.trade.request2.TradeResultListener;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.account.activity.ModifyNickNameActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

public final class ModifyNickNameCallback implements TradeResultListener {
    public final ModifyNickNameActivity activity;

    @Override
    public final void onResult(String code, String message, int i, Object object) {
        ModifyNickNameActivity nickNameActivity = this.activity;
        nickNameActivity.hideProgressMum();
        if ("E0000".equals(code)) {
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            LoginManager.getInstance().loadAccountInfo(userInfo, new UserInfoRefreshCallback(nickNameActivity));
        } else if (message != null && !TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message, Toast.LENGTH_SHORT);
            nickNameActivity.finish();
        } else {
            AppUtils2.showToast("昵称修改失败！", Toast.LENGTH_SHORT);
        }
    }

    public ModifyNickNameCallback(ModifyNickNameActivity activity) {
        this.activity = activity;
    }
}
