package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Reset trade password row.
 */
public class FoundTradePwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public FoundTradePwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, FindTradePwdActivity.class));
    }
}
