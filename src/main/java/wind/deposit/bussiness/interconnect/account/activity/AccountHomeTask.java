package wind.deposit.bussiness.interconnect.account.activity;

import com.blankj.utilcode.util.ToastUtils;

import app.login.manager.LoginManager;
import app.trade.callback.ResultListener;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.session.UserSession;

/**
 * After the login state check: a user still logged in has the account summary reloaded from the server, for the rows on the next resume;
 * a failed reload shows the server's message.
 */
public class AccountHomeTask implements Runnable {
    public final AccountHomeActivity activity;

    public AccountHomeTask(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (user != null && !user.isAnonymousUser()) {
            LoginManager.getInstance().loadAccountInfo(user, new ResultListener() {
                @Override
                public void onError(String errorNo, int errorCode, com.selmetix.sky.protocol.model.Error error) {
                    ToastUtils.showShort(errorNo);
                }

                @Override
                public void onUserInfo(int router, UserInfo userInfo) {
                }
            });
        }
    }
}
