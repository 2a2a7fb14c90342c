package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyBankCardRequest;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Reply to the card verification request (the SMS code or remittance is on its way): a failure is shown. */
public class RemitRequestCallback implements ResultCallback<VerifyBankCardRequest> {
    private final Fund123RemitActivity activity;

    public RemitRequestCallback(Fund123RemitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyBankCardRequest body) {
        activity.closeProgressBar();
        if (!"E0000".equals(mode)) {
            activity.showMessage(msg);
        }
    }
}
