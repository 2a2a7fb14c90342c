package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.unlock.GesturePwdModifyActivity;
import wind.deposit.bussiness.interconnect.view.ItemView;

/**
 * Modify gesture row (shown while a gesture is set): opens the gesture editor.
 */
public class LockLoginPwdListener implements ItemView.OnItemClickListener {
    public final AccountHomeActivity activity;

    public LockLoginPwdListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View actionView) {
        Intent intent = new Intent(activity, GesturePwdModifyActivity.class);
        intent.putExtra("isShowLeftDefault", true);
        activity.startActivity(intent);
    }
}
