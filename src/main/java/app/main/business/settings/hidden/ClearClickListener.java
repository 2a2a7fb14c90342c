package app.main.business.settings.hidden;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.interconnect.about.PluginsVersionActivity;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Plugin manager row: opens the list of installed web plugins and their versions.
 */
public class ClearClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public ClearClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PluginsVersionActivity.class));
    }
}
