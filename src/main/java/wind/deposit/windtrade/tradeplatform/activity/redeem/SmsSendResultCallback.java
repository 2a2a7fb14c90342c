package wind.deposit.windtrade.tradeplatform.activity.redeem;

import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Reply to the SMS code request: a failure is shown. */
public class SmsSendResultCallback implements ResultCallback<String> {
    private final RedeemSmsActivity activity;

    public SmsSendResultCallback(RedeemSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, String body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        }
    }
}
