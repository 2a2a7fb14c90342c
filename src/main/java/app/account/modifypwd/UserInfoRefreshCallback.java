/*
 * Reports the account-info reload that follows a successful nickname change. An error only shows a
 * failure toast and leaves the screen open. A returned UserInfo shows a success toast and finishes
 * ModifyNickNameActivity.
 */
package app.account.modifypwd;

import com.selmetix.sky.protocol.model.Error;

import app.trade.callback.ResultListener;
import app.util.AppUtils2;

import wind.deposit.bussiness.interconnect.account.activity.ModifyNickNameActivity;
import wind.deposit.bussiness.interconnect.model.UserInfo;

public class UserInfoRefreshCallback implements ResultListener {
    public final ModifyNickNameActivity activity;

    public UserInfoRefreshCallback(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message, int errorCode, Error error) {
        AppUtils2.showToast("昵称刷新失败", 2000);
    }

    @Override
    public void onUserInfo(int flag, UserInfo userInfo) {
        AppUtils2.showToast("昵称修改成功", 2000);
        this.activity.finish();
    }
}
