package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.view.View;

import app.common.util.AppHelper;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity;
import wind.deposit.bussiness.interconnect.view.SlideSwitchButton;

/**
 * Gesture switch: on sets a new gesture; off clears the stored gesture and hides the modify row.
 */
public class LockLoginPwdSwitchListener implements SlideSwitchButton.OnSlideSwitchListener {
    public final AccountHomeActivity activity;

    public LockLoginPwdSwitchListener(AccountHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isSwitchOn) {
        String accountId = AppHelper.INSTANCE.getCurrentAccountId();
        if (isSwitchOn) {
            activity.startActivity(new Intent(activity, GesturePwdSettingActivity.class));
        } else {
            AppHelper.clearGesturePwd(activity, accountId);
            AppHelper.setGestureOpen(activity, false, accountId);
            activity.lockLoginPwdItem.setVisibility(View.GONE);
            activity.lockLoginPwdSwitch.getBottomLine().setVisibility(View.VISIBLE);
        }
    }
}
