package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Account row of the old account home: opens the account profile.
 */
public class AccountItemListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public AccountItemListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, AccountInfoActivity.class));
    }
}
