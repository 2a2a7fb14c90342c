/*
 * Web screen introducing a fund. onCreate sets the layout and calls initViews, which hides the
 * navigation bar, attaches a WebDelegate and asks PluginLoader for the finance521 plugin. When the
 * plugin's pages arrive, the listener picks the aboutFund page and loads it into the shell web
 * view. Back presses go to the page's script, and onDestroy clears the plugin's listeners.
 */
package wind.deposit.bussiness.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseSwipeWebActivity;

import app.webplugin.loader.BasePluginLoadListener;
import app.webplugin.loader.PluginLoader;
import app.util.AppUtils2;

/**
 * 类说明：了解基金
 */
public class KnowWindMoneyActivity extends BaseSwipeWebActivity {


    public PluginLoader plugin;
    public static final int defaultIndex = 0;

    @Override
    public void onRefresh() {
    }

    @Override
    public void initViews() {
        navigationBar.setTitle("了解示例基金");
        navigationBar.setDefaultHome(true, true);
        navigationBar.setVisibility(View.GONE);
        mShellWebView.setShellDelegate(new WebDelegate(this, this));

        plugin = PluginLoader.loadPluginPage("finance521", new BasePluginLoadListener() {

            @Override
            public void onPluginLoaded(List<String> pages) {
                // The plugin loads asynchronously, so the web view may already be gone when this
                // runs; the result is then ignored.
                if (mShellWebView == null) {
                    return;
                }
                // A null or empty page list does nothing at all, not even the toast below.
                if (pages != null && pages.size() > 0) {
                    // 查找介绍页并定位到其路由
                    String indexKey = null;
                    for (String page : pages) {
                        if (page.contains("aboutFund.html")) {
                            // The first matching page wins, and the route fragment is appended: a
                            // page ending in aboutFund.html becomes that page plus #/aboutFund.
                            indexKey = page + "#/aboutFund";
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(indexKey)) {
                        AppUtils2.showToast("网页不存在", Toast.LENGTH_SHORT);
                    } else {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("f", "riskstart");
                        // The page address and the f=riskstart pair go through
                        // appendAdditionalInfo, and its result becomes the web view's source.
                        mShellWebView.setDataSource(appendAdditionalInfo(true, indexKey, extra));
                    }
                }
            }
        });


    }

    @Override
    public void onExit() {
        // Calls the parent's onBack directly, because this class's override would only forward the
        // press to the page script again.
        super.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setLightStatusBar(this, true);
        setContentView(R.layout.web_view_screen);
        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (plugin != null) {
            // Clearing the listeners stops a late plugin load from calling back into this
            // destroyed activity.
            plugin.pluginListeners.clear();
        }
    }

    @Override
    public void onBack() {
        if (mShellWebView != null) {
            // The page's webGoBack function handles back navigation; the activity's own back
            // handling runs here only when there is no web view.
            mShellWebView.loadUrl("javascript:" + "webGoBack" + "()");
        } else {
            super.onBack();
        }

    }

}
