package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

import app.session2.SessionManager;
import wind.deposit.bussiness.interconnect.view.ItemView;
import wind.deposit.windtrade.TradeConfig;

/**
 * Bank card row: with trading on, binds a card on the user's default channel.
 */
public class BankCardListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public BankCardListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        if (TradeConfig.isTradeEnabled()) {
            TradeConfig.startAddBankCard(activity, 0, SessionManager.getInstance().getDefaultChannel());
        }
    }
}
