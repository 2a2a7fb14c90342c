/*
 * When its box is checked, selects site 0 on HideSettingActivity, unchecks and re-enables the test
 * and develop site boxes, switches the site and offers a relaunch. Unchecking does nothing.
 */
package app.sky.site;

import android.widget.CompoundButton;

import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

public class ResetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final HideSettingActivity activity;

    public ResetCheckedListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.siteTag = 0;
            // Disabling the checked box means the user cannot uncheck it by tapping it.
            buttonView.setEnabled(false);
            activity.ipTestCheck.setChecked(false);
            activity.ipTestCheck.setEnabled(true);
            activity.ipDevelopCheck.setChecked(false);
            activity.ipDevelopCheck.setEnabled(true);

            activity.switchSite();
            HideSettingActivity.showRelaunchDialog(activity);
        }
    }
}
