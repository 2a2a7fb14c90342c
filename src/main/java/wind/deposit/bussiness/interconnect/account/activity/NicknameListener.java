package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Nickname row: opens the nickname editor.
 */
public class NicknameListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public NicknameListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        activity.startActivity(new Intent(activity, ModifyNickNameActivity.class));
    }
}
