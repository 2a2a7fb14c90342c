/*
 * Click handler that restarts gesture entry on the settings screen. Once a first pattern has been
 * drawn, it resets the lock view, clears the reminder view and restores the prompt text.
 */
package app.unlock.ui;

import android.view.View;

import wind.deposit.R;
import wind.deposit.bussiness.interconnect.unlock.GesturePwdSettingActivity;

public final class GesturePwdSettingClickListener implements View.OnClickListener {
    public final GesturePwdSettingActivity activity;

    public GesturePwdSettingClickListener(GesturePwdSettingActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        GesturePwdSettingActivity activity = this.activity;

        // If no pattern has been drawn yet, the click does nothing.
        if (activity.lockView.hasOncePwd) {
            activity.lockView.reset();
            activity.remindView.clearSelection();
            activity.remindText.setText(activity.getResources().getString(R.string.lock_setting));
            // GONE hides the bottom hint without keeping its layout space.
            activity.bottomRemindText.setVisibility(View.GONE);
        }
    }
}
