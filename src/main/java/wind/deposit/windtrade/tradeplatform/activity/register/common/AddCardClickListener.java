package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;

/** "Add another card" in the dialog opens an empty card input. */
public class AddCardClickListener implements View.OnClickListener {
    private final BaseOldIdNoActivity activity;

    public AddCardClickListener(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bankCardDialog != null) {
            activity.bankCardDialog.dismiss();
        }
        BaseBankCardInputActivity.startBankCardInput(activity, activity.channelId, 20480);
    }
}
