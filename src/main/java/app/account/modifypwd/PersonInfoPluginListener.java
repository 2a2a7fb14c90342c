/*
 * When web plugin pages finish loading, picks the first URL containing personinfo.html, adds extra
 * information through the activity's appendAdditionalInfo and loads the result into the activity's
 * webView.
 */
package app.account.modifypwd;

import android.text.TextUtils;
import android.widget.Toast;

import app.webplugin.loader.BasePluginLoadListener;
import app.util.AppUtils2;

import java.util.List;

import wind.deposit.bussiness.interconnect.account.activity.AccountInfoDetailActivity2;

public class PersonInfoPluginListener extends BasePluginLoadListener {
    public final AccountInfoDetailActivity2 activity;

    public PersonInfoPluginListener(AccountInfoDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPluginLoaded(List<String> list) {
        // Nothing happens, and no toast is shown, when there is no webView or the list is empty.
        if (activity.webView != null && list.size() > 0) {
            String personInfoUrl = null;
            for (String url : list) {
                if (url.contains("personinfo.html")) {
                    personInfoUrl = url;
                    break;
                }
            }
            // If no URL matches, personInfoUrl stays null, which isEmpty treats as empty, so the
            // not-found toast is shown.
            if (TextUtils.isEmpty(personInfoUrl)) {
                AppUtils2.showToast("网页不存在", Toast.LENGTH_SHORT);
                return;
            }

            String url2 = activity.appendAdditionalInfo(true, personInfoUrl, null);
            activity.webView.setDataSource(url2);
        }
    }
}
