package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** Sends the SMS code again. */
public class ResendClickListener implements View.OnClickListener {
    private final RedeemSmsActivity activity;

    public ResendClickListener(RedeemSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendSmsCode(false);
    }
}
