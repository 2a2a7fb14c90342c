package wind.deposit.windtrade.tradeplatform.activity.purchase;

import java.util.Locale;

import wind.deposit.windtrade.tradeplatform.bo.model.FundPurchaseFare;
import wind.deposit.windtrade.tradeplatform.callback.ResultCallback;

/** Shows the purchase fee and keeps it for the purchase request. */
public class PurchaseFareCallback implements ResultCallback<FundPurchaseFare> {
    private final PurchaseDetailInfoActivity activity;

    public PurchaseFareCallback(PurchaseDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, FundPurchaseFare body) {
        activity.closeProgressBar();
        if ("E0000".equals(mode) && body != null && body.getPoundage() != null) {
            activity.poundage = body.getPoundage();
            activity.feeView.setText(String.format(Locale.CHINA, "%.2f元", activity.poundage));
        } else {
            activity.showMessage(msg);
        }
    }
}
