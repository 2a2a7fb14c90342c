package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.view.View;

/** The purchase screen's next button: checks the input and opens the confirmation. */
public class ConfirmPurchaseClickListener implements View.OnClickListener {
    private final PurchaseConfirmActivity activity;

    public ConfirmPurchaseClickListener(PurchaseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPurchase();
    }
}
