package app.base.service.module.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import wind.deposit.bussiness.interconnect.login.net.model.ThirdPartLogin;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;

/**
 * Loads what the auto-login screen logs in with: the last user saved with auto-login and its
 * password. The view gets that account, or a failure text that sends the user to the other ways to
 * log in.
 */
public class LoginPresenter {
    public interface ILoginView {
        void onLoginSuccess(ThirdPartLogin login);

        void onLoginFailed(String message);
    }

    public ILoginView loginView;

    public void loadInfo(Context context) {
        UserInfo user = DepositDB.getInstance().getLoginUser();
        if (user != null && user.isAutoLogin() && user.getIsSavePassword() && !TextUtils.isEmpty(user.getPwd())) {
            ThirdPartLogin login = new ThirdPartLogin();
            login.setLoginName(user.getLoginName());
            login.setPassWord(user.getPwd());
            loginView.onLoginSuccess(login);
        } else {
            loginView.onLoginFailed("其他登录方式");
        }
    }
}
