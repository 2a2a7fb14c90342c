package wind.deposit.bussiness.interconnect.account.activity;

import android.view.View;

import app.trade.TradePlatformManager;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Set trade password row (shown while none is set): the trade password is set in the account opening of the default channel.
 */
public class InitTradePwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public InitTradePwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        TradePlatformManager.getInstance().openAccount(activity, -1);
    }
}
