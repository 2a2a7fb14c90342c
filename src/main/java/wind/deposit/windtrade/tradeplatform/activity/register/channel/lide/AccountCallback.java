package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import wind.deposit.bussiness.interconnect.login.manage.LoginManager;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;

/** The trade account is kept: the user's account data is refreshed for the new channel. */
public class AccountCallback implements TradeAccountListener {
    private final LideRegisterSmsActivity activity;

    public AccountCallback(LideRegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTradeAccountUpdated(boolean saved) {
        LoginManager.getInstance().updateTradeAccount(UserSession.getInstance().getUserInfo(),
                UserSession.getInstance().getUserInfo().getAccountID(), activity.loginListener);
    }
}
