package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.view.View;

/** The redeem confirmation's next button: checks the trade password first. */
public class DetailNextClickListener implements View.OnClickListener {
    private final RedeemDetailActivity activity;

    public DetailNextClickListener(RedeemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkTradePassword();
    }
}
