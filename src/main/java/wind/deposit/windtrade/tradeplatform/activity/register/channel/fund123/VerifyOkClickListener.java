package wind.deposit.windtrade.tradeplatform.activity.register.channel.fund123;

import android.view.View;

/** The remit screen's confirm button: sends the remitted amount. */
public class VerifyOkClickListener implements View.OnClickListener {
    private final Fund123RemitActivity activity;

    public VerifyOkClickListener(Fund123RemitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.next();
    }
}
