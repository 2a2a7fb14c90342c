package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

import wind.deposit.windtrade.tradeplatform.bo.model.VerifyAvailableBankInfo;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * The identity screen's next button, and the bank card screen's reply to the card check (handed to
 * the channel screen's onVerifyBankInfo with the reply's next step).
 */
public class NextClickListener implements View.OnClickListener, ResultCallback<VerifyAvailableBankInfo> {
    private final BaseIdNoActivity idNoActivity;
    private final BaseBankCardInputActivity cardActivity;

    public NextClickListener(BaseIdNoActivity activity) {
        this.idNoActivity = activity;
        this.cardActivity = null;
    }

    public NextClickListener(BaseBankCardInputActivity activity) {
        this.idNoActivity = null;
        this.cardActivity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseIdNoActivity.next(idNoActivity);
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, VerifyAvailableBankInfo body) {
        cardActivity.closeProgressBar();
        cardActivity.nextButton.setEnabled(true);
        cardActivity.onVerifyBankInfo(mode, msg, nextStep, body);
    }
}
