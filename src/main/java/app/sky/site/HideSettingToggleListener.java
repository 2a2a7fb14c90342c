/*
 * Copies the checked state of a compound button into the static
 * HideSettingActivity.hideSettingFlag; the activity passed to the constructor is not kept.
 */
package app.sky.site;

import android.widget.CompoundButton;

import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

public class HideSettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    public HideSettingToggleListener(HideSettingActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HideSettingActivity.hideSettingFlag = isChecked;
    }
}
