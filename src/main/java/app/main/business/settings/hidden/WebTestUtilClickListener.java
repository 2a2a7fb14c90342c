package app.main.business.settings.hidden;

import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.webtestutil.WebTestUtilActivity;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Web test row: opens the web test tool.
 */
public class WebTestUtilClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public WebTestUtilClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WebTestUtilActivity.class));
    }
}
