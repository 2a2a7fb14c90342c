package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** A tap on the shown holding puts it into the share field. */
public class RedeemShareClickListener implements View.OnClickListener {
    private final RedeemConfirmActivity activity;

    public RedeemShareClickListener(RedeemConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.minShareInput.setText(activity.shareView.getText());
    }
}
