/*
 * Sets up a web screen: inflates the layout, sets a fixed title, attaches a WebDelegate to the
 * PresenterWebView and loads a plugin page whose manager is kept in pluginManager. UI input
 * callbacks post a ShowKeyboardRunnable.
 */
package wind.deposit.bussiness.garrovel;

import android.os.Bundle;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

import garrovel.callbacks.PluginLoadedListener;
import garrovel.callbacks.ShowKeyboardRunnable;
import app.webplugin.loader.PluginLoader;

public class GarroVelActivity extends BaseWebActivity {
    public WebDelegate webDelegate;

    final public static int defaultMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById, or the web view lookup returns null.
        setContentView(R.layout.web_view_screen);
        navigationBar.setTitle("基金搜索");
        mShellWebView = (PresenterWebView)findViewById(R.id.comm_web);
        webDelegate = new WebDelegate(this, this);
        mShellWebView.setShellDelegate(webDelegate);
        pluginManager = PluginLoader.loadPluginPage("finance521", new PluginLoadedListener(GarroVelActivity.this));
    }

    @Override
    public void onUIInput(String operate, String data) {
        // Both arguments are ignored, so every UI input posts the same keyboard runnable.
        post(new ShowKeyboardRunnable(this));
    }
}
