package wind.deposit.bussiness.interconnect.account.request;

import app.trade.request2.TradeResultListener;
import net.renvatec.listener.BaseRequestStateListener;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.SmsSignResult;

/** Account requests of the trade screens: the first trade password of a new account. */
public class AccountRequests {

    /** Sets the first trade password (the trade-password change with no old password). */
    public static void initTradePassword(String password, final BaseRequestStateListener listener) {
        listener.preRequest();
        TradeService.init().modifyTradePwd(null, password, new TradeResultListener<SmsSignResult>() {
            @Override
            public void onResult(String mode, String msg, int nextStep, SmsSignResult body) {
                // Success is the empty result code, as the trade-password change screen reads it.
                if ("".equals(mode)) {
                    listener.postRequest();
                } else {
                    listener.error(msg, nextStep);
                }
            }
        });
    }
}
