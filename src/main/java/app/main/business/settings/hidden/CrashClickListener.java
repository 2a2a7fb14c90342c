package app.main.business.settings.hidden;

import android.view.View;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Crash row: throws on purpose, to try the crash handler.
 */
public class CrashClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public CrashClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        throw new RuntimeException("HideSetting test crash");
    }
}
