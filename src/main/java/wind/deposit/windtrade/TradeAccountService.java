package wind.deposit.windtrade;

import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.model.UserInfo;
import wind.deposit.db.DepositDB;
import wind.deposit.windtrade.tradeplatform.bo.model.TradeAccount;
import wind.deposit.windtrade.tradeplatform.callback.TradeAccountListener;

/** Keeps the trade account an account-opening screen has filled for the logged-in user. */
public class TradeAccountService {
    private static TradeAccountListener listener;

    /** The next update reports to this listener (one listener at a time). */
    public static void setListener(TradeAccountListener checker) {
        listener = checker;
    }

    /**
     * Sets the account on the session's user and, with save, writes the user with it to the local
     * database; then tells the listener.
     */
    public static void updateTradeAccount(TradeAccount tradeAccount, boolean save) {
        UserInfo user = SessionManager.getInstance().getUserInfo();
        boolean saved = false;
        if (user != null) {
            user.setTradeAccount(tradeAccount);
            if (save) {
                saved = DepositDB.getInstance().saveLoginUser(user);
            }
        }
        TradeAccountListener checker = listener;
        listener = null;
        if (checker != null) {
            checker.onTradeAccountUpdated(saved);
        }
    }

    /** An account whose identity check went through (auth status 1). */
    public static boolean isTradeAccountValid(TradeAccount tradeAccount) {
        return tradeAccount != null && tradeAccount._AuthStatus == 1;
    }
}
