package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.text.TextUtils;

/** Shows the minimum purchase amount as the amount field's hint ("≥1000"), which the next step checks. */
public class LimitCallback implements LimitListener {
    private final PurchaseConfirmActivity activity;

    public LimitCallback(PurchaseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String mode, String msg, int nextStep, PurchaseFundInfo body) {
        if ("E0000".equals(mode) && body != null && !TextUtils.isEmpty(body.minPurchaseAmount)) {
            activity.amountInput.setHint("≥" + body.minPurchaseAmount);
        }
    }
}
