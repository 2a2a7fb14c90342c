package app.main.business.settings.hidden;

import android.content.Intent;
import android.view.View;

import app.webplugin.loader.PluginFileManager;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.bussiness.interconnect.about.HideSettingActivity;

/**
 * Web test row: opens the local plugin index page in the app's web container.
 */
public class WebTestUtilClickListener implements View.OnClickListener {
    public final HideSettingActivity activity;

    public WebTestUtilClickListener(HideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", "file://" + PluginFileManager.getPluginPath("finance521") + "/index.html");
        activity.startActivity(intent);
    }
}
