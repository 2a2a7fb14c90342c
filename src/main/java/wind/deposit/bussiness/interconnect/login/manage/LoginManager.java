package wind.deposit.bussiness.interconnect.login.manage;

import app.trade.request2.TradeResultListener;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;
import wind.deposit.bussiness.interconnect.login.manage.interf.LoginListener;

/** Refreshes the logged-in user's account data (channels, cards) once a trade account was opened. */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server for the user's account info, keeps it on the user and in the local database
     * (under accountId), then tells the listener, which may be null.
     */
    public void updateTradeAccount(final UserInfo user, final int accountId, final LoginListener listener) {
        TradeService.init().getUserAccountInfo(new TradeResultListener<UserAccountInfo>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, UserAccountInfo body) {
                boolean success = "E0000".equals(mode) && body != null && user != null;
                if (success) {
                    body.build(accountId);
                    user.setUserAccount(body);
                    DepositDB.getInstance().saveUserAccount(body);
                }
                if (listener != null) {
                    listener.onLoginResult(success, msg);
                }
            }
        });
    }
}
