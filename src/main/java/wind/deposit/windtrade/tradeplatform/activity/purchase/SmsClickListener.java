package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.view.View;

import wind.deposit.R;

/** The SMS screen's resend, confirm and "no code received" taps. */
public class SmsClickListener implements View.OnClickListener {
    private final PurchaseSmsActivity activity;

    public SmsClickListener(PurchaseSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.resend) {
            activity.requestSmsCode(false);
        } else if (id == R.id.verify_ok) {
            activity.submitSmsCode();
        } else if (id == R.id.connot_receive_smscode) {
            activity.showNotReceiveDialog();
        }
    }
}
