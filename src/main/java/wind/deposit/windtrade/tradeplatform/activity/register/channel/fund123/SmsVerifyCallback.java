package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCard;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** A verified card completes the trade account; a failure shows the tries left. */
public class SmsVerifyCallback implements ResultCallback<VerifyBankCard> {
    private final Fund123VerifyBankSmsActivity activity;

    public SmsVerifyCallback(Fund123VerifyBankSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCard body) {
        if ("E0000".equals(mode)) {
            activity.saveTradeAccount();
        } else {
            activity.closeProgressBar();
            activity.showMessage(body == null ? msg : msg + "（还可尝试" + body.getRemainingNumber() + "次）");
        }
    }
}
