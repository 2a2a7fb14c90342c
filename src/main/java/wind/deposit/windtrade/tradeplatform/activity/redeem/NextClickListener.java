package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** The redeem screen's next button: checks the share and opens the confirmation. */
public class NextClickListener implements View.OnClickListener {
    private final RedeemConfirmActivity activity;

    public NextClickListener(RedeemConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmRedeem();
    }
}
