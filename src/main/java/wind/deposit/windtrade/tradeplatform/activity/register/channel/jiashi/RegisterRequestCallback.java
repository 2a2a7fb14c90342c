package wind.deposit.windtrade.tradeplatform.activity.register.channel.jiashi;

import wind.deposit.windtrade.tradeplatform.bo.model.Register;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The account was opened with the SMS code: the trade account is kept for the user. */
public class RegisterRequestCallback implements ResultCallback<Register> {
    private final JiaShiRegisterSmsActivity activity;

    public RegisterRequestCallback(JiaShiRegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, Register body) {
        if ("E0000".equals(mode)) {
            activity.saveTradeAccount();
        } else {
            activity.closeProgressBar();
            activity.showMessage(msg);
        }
    }
}
