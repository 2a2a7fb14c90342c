package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** Closes the card dialog. */
public class CloseDialogListener implements View.OnClickListener {
    private final BaseOldIdNoActivity activity;

    public CloseDialogListener(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bankCardDialog.dismiss();
    }
}
