package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** The bank card screen's next button: checks the card and sends it for verification. */
public class NextButtonListener implements View.OnClickListener {
    private final BaseBankCardInputActivity activity;

    public NextButtonListener(BaseBankCardInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.next();
    }
}
