package wind.deposit.windtrade.tradeplatform.activity.redeem;

import wind.deposit.windtrade.tradeplatform.bo.model.BuyAndRedeemResult;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/**
 * Redeem reply. From the confirmation, next step 1003 asks for the SMS code first; any other
 * success (and every success from the SMS screen) shows the receipt.
 */
public class RedeemCallback implements ResultCallback<BuyAndRedeemResult> {
    private final RedeemDetailActivity detail;
    private final RedeemSmsActivity sms;

    public RedeemCallback(RedeemDetailActivity activity) {
        this.detail = activity;
        this.sms = null;
    }

    public RedeemCallback(RedeemSmsActivity activity) {
        this.detail = null;
        this.sms = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, BuyAndRedeemResult body) {
        if (detail != null) {
            detail.closeProgressBar();
            if (!"E0000".equals(mode)) {
                detail.showMessage(msg);
            } else if (nextStep == 1003) {
                detail.startSmsVerify();
            } else {
                detail.showTradeResult(body);
            }
        } else {
            sms.closeProgressBar();
            if ("E0000".equals(mode)) {
                RedeemSmsActivity.showTradeResult(sms, body);
            } else {
                sms.verifyButton.setEnabled(true);
                sms.showMessage(msg);
            }
        }
    }
}
