package app.main.business.settings.hidden;

import android.content.Intent;
import android.view.View;

import com.selmetix.login.netspeed.SiteSpeedTestActivity;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Speed detail row: opens the site speed test.
 */
public class SendCodeClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public SendCodeClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SiteSpeedTestActivity.class));
    }
}
