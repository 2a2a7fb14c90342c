package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Reply to the SMS code request: a failure is shown. */
public class SmsSendCallback implements ResultCallback<String> {
    private final BaseVerifySmsAcitivity activity;

    public SmsSendCallback(BaseVerifySmsAcitivity activity) {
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
