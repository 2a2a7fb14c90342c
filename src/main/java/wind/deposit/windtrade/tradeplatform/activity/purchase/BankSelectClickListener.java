package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.content.Intent;
import android.view.View;

/** Opens the channel's card list; the chosen card returns under request 20480. */
public class BankSelectClickListener implements View.OnClickListener {
    private final PurchaseConfirmActivity activity;

    public BankSelectClickListener(PurchaseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PurchaseBankCardListActivity.class);
        intent.putExtra("channel_id", activity.fundInfo.getChannelID());
        activity.startActivityForResult(intent, 20480);
    }
}
