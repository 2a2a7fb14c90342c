package app.main.business.settings.hidden;

import android.widget.CompoundButton;

import upload.DebugConfig;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * "Show request URL" option: while checked, each picked site address is toasted.
 */
public class ToastUrlCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final HideSettingActivity activity;

    public ToastUrlCheckedListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DebugConfig.debugEnabled = isChecked;
    }
}
