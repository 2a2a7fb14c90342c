package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** "Redeem all": fills in the whole holding of the chosen card. */
public class RedeemAllClickListener implements View.OnClickListener {
    private final RedeemConfirmActivity activity;

    public RedeemAllClickListener(RedeemConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.minShareInput.setText(activity.formatShare(activity.bindCard.getShare()));
    }
}
