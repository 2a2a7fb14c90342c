package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The card is signed: the opening is done; otherwise the reason is shown. */
public class SignCallback implements ResultCallback<SignResult> {
    private final Fund123RegisterSmsActivity activity;

    public SignCallback(Fund123RegisterSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, SignResult body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null && body.getSignStatus() == 1) {
            activity.setResult(Fund123RegisterSmsActivity.RESULT_OK);
            activity.finish();
        } else {
            activity.showMessage(msg == null || msg.isEmpty() ? "签约未完成" : msg);
        }
    }
}
