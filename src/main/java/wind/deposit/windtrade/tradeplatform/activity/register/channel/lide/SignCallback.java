package wind.deposit.windtrade.tradeplatform.activity.register.channel.lide;

import wind.deposit.windtrade.tradeplatform.activity.register.common.BaseVerifySmsAcitivity;
import wind.deposit.windtrade.tradeplatform.bo.model.SignResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** The card is signed: the SMS code that opens the account is asked for next (answer under 20483). */
public class SignCallback implements ResultCallback<SignResult> {
    private final LideBankCardInputActivity activity;

    public SignCallback(LideBankCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, SignResult body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null && body.getSignStatus() == 1) {
            BaseVerifySmsAcitivity.launchForChannel(activity, activity.bindCardId, activity.getBankId(), 103, 20483);
        } else {
            activity.showMessage(msg == null || msg.isEmpty() ? "签约未完成" : msg);
        }
    }
}
