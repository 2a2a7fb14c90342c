package app.module.business.interconnect.account.listener;

import android.view.View;

import wind.deposit.bussiness.interconnect.account.activity.ResetPwdActivity;

/** "Get code": sends a new SMS code unless the last one's 60-second wait is still running. */
public class SendCodeClickListener implements View.OnClickListener {
    public final ResetPwdActivity activity;

    public SendCodeClickListener(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.preferences.getLong("lastBackTime", 0L) > System.currentTimeMillis()) {
            return;
        }
        ResetPwdActivity.requestValidateCode(activity);
    }
}
