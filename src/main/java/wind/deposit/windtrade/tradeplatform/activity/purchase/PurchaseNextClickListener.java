package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.view.View;

/** The confirmation's next button: checks the trade password first. */
public class PurchaseNextClickListener implements View.OnClickListener {
    private final PurchaseDetailInfoActivity activity;

    public PurchaseNextClickListener(PurchaseDetailInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkTradePassword();
    }
}
