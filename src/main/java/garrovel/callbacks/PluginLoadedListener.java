/*
 * When plugin loading reports its file list, picks the first entry whose path contains
 * "search.html" and loads it into the activity's shell web view, after appendAdditionalInfo adds
 * extra information to that URL. If no entry matches, a toast is shown instead.
 */
package garrovel.callbacks;

import android.text.TextUtils;

import app.util.AppUtils2;
import app.webplugin.loader.BasePluginLoadListener;

import java.util.List;
import java.util.Objects;

import wind.deposit.bussiness.garrovel.GarroVelActivity;

public class PluginLoadedListener extends BasePluginLoadListener {
    public final GarroVelActivity activity;

    public PluginLoadedListener(GarroVelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPluginLoaded(List<String> list) {
        // Skips everything when the web view is null or the list is empty, so neither the toast
        // nor a load happens.
        if (this.activity.mShellWebView != null && list.size() > 0) {
            GarroVelActivity garroVelActivity = this.activity;
            int mode = GarroVelActivity.defaultMode;
            Objects.requireNonNull(garroVelActivity);
            String url = null;

            for (String s : list) {
                if (s.contains("search.html")) {
                    url = s;
                    break;
                }
            }

            // url stays null when the loop finds no match, which TextUtils.isEmpty treats as
            // empty.
            if (TextUtils.isEmpty(url)) {
                AppUtils2.showToast("网页不存在", 0);
            } else {
                garroVelActivity.mShellWebView.setDataSource(garroVelActivity.appendAdditionalInfo(true, url, null));
            }

        }
    }
}
