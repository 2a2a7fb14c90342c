package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Modify trade password row (shown once a trade password is set).
 */
public class ModifyTradePwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public ModifyTradePwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, ModifyTradePwdActivity.class));
    }
}
