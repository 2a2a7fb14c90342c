package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** Submits the redemption with the typed SMS code. */
public class VerifyClickListener implements View.OnClickListener {
    private final RedeemSmsActivity activity;

    public VerifyClickListener(RedeemSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RedeemSmsActivity.submitRedeem(activity);
    }
}
