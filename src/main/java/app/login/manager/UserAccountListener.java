/*
 * Handles the user-account reply for one account id: on result code E0000 it stores the account
 * info on the current user, saves the user locally, announces the change and passes the user to
 * the listener; other codes go to the listener as a data error.
 */
package app.login.manager;

import wind.deposit.db.DepositDB;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

import app.trade.callback.ResultListener;
import app.trade.request2.TradeResultListener;

public final class UserAccountListener 
        implements TradeResultListener<UserAccountInfo> {
    public final LoginManager session;
    public final int accountId;
    public final ResultListener listener;

    public UserAccountListener(LoginManager session, int accountId, ResultListener listener) {
        this.session = session;
        this.accountId = accountId;
        this.listener = listener;
    }

    @Override
    public final void onResult(String resultCode, String msg,
                                 int requestId, UserAccountInfo object) {
        LoginManager loginManager = this.session;
        int id = this.accountId;
        ResultListener listener = this.listener;
        UserAccountInfo info = object;
        // Replies for an account other than the current user are ignored, so neither listener
        // method is called.
        if (loginManager.userInfo.AccountID == id) {
            if ("E0000".equals(resultCode)) {
                // build is given the account id before the info is stored.
                info.build(id);
                loginManager.userInfo.setUserAccount(info);
                DepositDB.getInstance().saveLoginUser(loginManager.userInfo);
                loginManager.notifyLoginChanged();
                if (listener != null) {
                    listener.onUserInfo(id, loginManager.userInfo);
                }
            } else {
                if (listener != null) {
                    listener.onError(msg, -1, com.selmetix.sky.protocol.model.Error.DataError);
                }
            }
        }
    }

}
