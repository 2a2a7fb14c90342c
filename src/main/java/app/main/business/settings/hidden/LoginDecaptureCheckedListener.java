package app.main.business.settings.hidden;

import android.widget.CompoundButton;

import app.support.PreferenceStore;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Login captcha option: stored under LOGIN_DECAPTURE; a restart applies it.
 */
public class LoginDecaptureCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final HideSettingActivity activity;

    public LoginDecaptureCheckedListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceStore.getInstance().editor.putBoolean("LOGIN_DECAPTURE", isChecked).commit();
        HideSettingActivity.showRelaunchDialog(activity);
    }
}
