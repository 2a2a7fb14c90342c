package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** The trade-password screen's next button. */
public class NextButtonClickListener implements View.OnClickListener {
    private final WindTradePwdInitActivity activity;

    public NextButtonClickListener(WindTradePwdInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nextButton.setEnabled(false);
        WindTradePwdInitActivity.submitPassword(activity);
    }
}
