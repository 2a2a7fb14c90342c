package app.main.business.settings.hidden;

import android.widget.CompoundButton;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Checking this option switches to site tag 1 (test); the other two site options are unchecked.
 */
public class UiToastTask implements CompoundButton.OnCheckedChangeListener {
    public final HideSettingActivity activity;

    public UiToastTask(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.setSiteTag(1);
            buttonView.setEnabled(false);
            activity.ipMainCheck.setChecked(false);
            activity.ipMainCheck.setEnabled(true);
            activity.ipDevelopCheck.setChecked(false);
            activity.ipDevelopCheck.setEnabled(true);
            activity.switchSite();
            HideSettingActivity.showRelaunchDialog(activity);
        }
    }
}
