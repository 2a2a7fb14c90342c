package wind.deposit.windtrade.tradeplatform.activity.register.common;

import wind.deposit.windtrade.tradeplatform.bo.model.CheckAccountStatus;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Reply to the certificate check: the channel screen decides the next step from it. */
public class OldIdNoAccountCallback implements ResultCallback<CheckAccountStatus> {
    private final BaseOldIdNoActivity activity;

    public OldIdNoAccountCallback(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, CheckAccountStatus body) {
        activity.closeProgressBar();
        activity.nextButton.setEnabled(true);
        activity.onAccountChecked(mode, msg, body);
    }
}
