package app.module.business.interconnect.gesture;

import android.view.View;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.gesturepwd.GesturePwdSettingActivity;

/**
 * The bottom text of the older gesture setting screen: once a first pattern is drawn it drops it,
 * so the user draws the new gesture again from the start.
 */
public class SettingForgetClickListener implements View.OnClickListener {
    public final GesturePwdSettingActivity activity;

    public SettingForgetClickListener(GesturePwdSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lockView.hasOncePwd) {
            activity.lockView.reset();
            activity.remindView.clearSelection();
            activity.remindText.setText(activity.getResources().getString(R.string.lock_setting));
        }
    }
}
