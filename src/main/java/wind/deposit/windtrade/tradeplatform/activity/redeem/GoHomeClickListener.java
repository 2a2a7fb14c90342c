package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** Closes the receipt; the trade screens beneath it are already closed. */
public class GoHomeClickListener implements View.OnClickListener {
    private final TradeResultActivity activity;

    public GoHomeClickListener(TradeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
