package app.core.business.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.gesturepwd.GesturePwdUnLockActivity;

/**
 * The OK of the "too many tries" dialog on the older gesture unlock screen: the gesture lock is
 * spent, so the user is logged out.
 */
public class UnlockCallback implements View.OnClickListener {
    public final GesturePwdUnLockActivity activity;

    public UnlockCallback(GesturePwdUnLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forceLogout();
    }
}
