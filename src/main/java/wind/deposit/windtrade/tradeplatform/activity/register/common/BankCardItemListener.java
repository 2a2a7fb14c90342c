package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.view.View;
import android.widget.AdapterView;

import wind.deposit.windtrade.tradeplatform.bo.model.OptionalCard;

/** A card picked in the dialog opens the card input filled with it. */
public class BankCardItemListener implements AdapterView.OnItemClickListener {
    private final BaseOldIdNoActivity activity;

    public BankCardItemListener(BaseOldIdNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.bankCardDialog.dismiss();
        OptionalCard card = (OptionalCard) parent.getItemAtPosition(position);
        BaseBankCardInputActivity.startBankCardInputWithCard(activity, activity.channelId, card, 20480);
    }
}
