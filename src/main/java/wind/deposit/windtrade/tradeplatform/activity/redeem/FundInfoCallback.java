package wind.deposit.windtrade.tradeplatform.activity.redeem;

import app.trade.request2.TradeResultListener;
import wind.deposit.windtrade.tradeplatform.activity.purchase.PurchaseFundInfo;

/** Fund name and redeem limits for the redeem screen; the minimum becomes the field's hint. */
public class FundInfoCallback implements TradeResultListener<PurchaseFundInfo> {
    private final RedeemConfirmActivity activity;

    public FundInfoCallback(RedeemConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, PurchaseFundInfo body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null) {
            activity.fundInfo = body;
            activity.fundNameView.setText(body.fundName);
            if (body.minRedeemShare != null) {
                activity.minShareInput.setHint(">=" + body.minRedeemShare);
            }
        } else {
            activity.showMessage(msg);
        }
    }
}
