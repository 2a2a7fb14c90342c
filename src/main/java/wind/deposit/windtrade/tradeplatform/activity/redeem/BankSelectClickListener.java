package wind.deposit.windtrade.tradeplatform.activity.redeem;

import android.content.Intent;
import android.view.View;

/** Opens the fund's redeem cards to pick another; the pick returns under request 20480. */
public class BankSelectClickListener implements View.OnClickListener {
    private final RedeemConfirmActivity activity;

    public BankSelectClickListener(RedeemConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RedeemBankCardListActivity.class);
        intent.putExtra("bind_card_info", activity.cardInfo);
        intent.putExtra("next_confirm", false);
        activity.startActivityForResult(intent, 20480);
    }
}
