package app.main.business.settings.hidden;

import android.widget.CompoundButton;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Checking this option switches to site tag 2 (develop); the other two site options are unchecked.
 */
public class CountdownObserver implements CompoundButton.OnCheckedChangeListener {
    public final HideSettingActivity activity;

    public CountdownObserver(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.setSiteTag(2);
            buttonView.setEnabled(false);
            activity.ipMainCheck.setChecked(false);
            activity.ipMainCheck.setEnabled(true);
            activity.ipTestCheck.setChecked(false);
            activity.ipTestCheck.setEnabled(true);
            activity.switchSite();
            HideSettingActivity.showRelaunchDialog(activity);
        }
    }
}
