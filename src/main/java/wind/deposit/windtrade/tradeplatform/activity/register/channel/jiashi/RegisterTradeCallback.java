package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import wind.deposit.bussiness.interconnect.login.manage.LoginManager;
import wind.deposit.session.UserSession;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;

/** The trade account is kept: the user's account data is refreshed for the new channel. */
public class RegisterTradeCallback implements TradeAccountListener {
    private final JiaShiRegisterSmsActivity activity;

    public RegisterTradeCallback(JiaShiRegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTradeAccountUpdated(boolean saved) {
        LoginManager.getInstance().updateTradeAccount(UserSession.getInstance().getUserInfo(),
                UserSession.getInstance().getUserInfo().getAccountID(), activity.loginListener);
    }
}
