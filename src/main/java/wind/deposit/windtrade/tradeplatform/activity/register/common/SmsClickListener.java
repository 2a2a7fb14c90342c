package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

import wind.deposit.R;

/** The SMS screen's resend (a new count-down and code) and confirm taps. */
public class SmsClickListener implements View.OnClickListener {
    private final BaseVerifySmsAcitivity activity;

    public SmsClickListener(BaseVerifySmsAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resend) {
            v.setEnabled(false);
            activity.startCountdown(false);
        } else if (v.getId() == R.id.verify_ok) {
            BaseVerifySmsAcitivity.checkAndSubmit(activity);
        }
    }
}
