/*
 * Runs when web plugins finish loading. It takes the first loaded path containing openframe.html
 * and opens it in a WebViewActivity.
 */
package app.login.listener;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import wind.deposit.bussiness.interconnect.login.activity.PreOpenAccountActivity;
import wind.deposit.bussiness.recommend.activity.WebViewActivity;

import app.session2.SessionManager;
import app.webplugin.loader.BasePluginLoadListener;


public class PluginLoadedHandler extends BasePluginLoadListener {
    public final PreOpenAccountActivity activity;

    public PluginLoadedHandler(PreOpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPluginLoaded(List<String> apps) {
        // A null or empty list ends here, and no screen is started.
        if (apps == null || apps.size() <= 0) {
            return;
        }

        String url = null;
        for (String path : apps) {
            if (path.contains("openframe.html")) {
                url = path;
                break;
            }
        }

        // A matched path becomes a local file URL through the session's buildUrl. With no match,
        // url stays null and the web screen is still started with that null extra.
        if (!TextUtils.isEmpty(url)) {
            SessionManager sessionManager = SessionManager.getInstance();
            url = "file://" + sessionManager.buildUrl(url, false);
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
