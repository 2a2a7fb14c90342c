package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.app.Dialog;
import android.view.View;

/** Closes the "no code received" dialog. */
public class SmsDialogCloseListener implements View.OnClickListener {
    private final PurchaseSmsActivity activity;
    private final Dialog dialog;

    public SmsDialogCloseListener(PurchaseSmsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
