/*
 * Hosts the web page of the "finance521" plugin in a PresenterWebView, with a WebDelegate as its
 * shell delegate. Back presses go through the page's own webGoBack script, while onExit and
 * onUIPopvc leave the activity directly.
 */
package wind.deposit.bussiness.interconnect.account.activity;

import android.content.Intent;
import android.os.Bundle;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.WebDelegate;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

import app.webplugin.loader.PluginLoader;
import app.account.modifypwd.PersonInfoPluginListener;

public class AccountInfoDetailActivity2 extends BaseWebActivity {

    public PresenterWebView webView;
    public WebDelegate webDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_screen);
        navigationBar.setTitle("");
        navigationBar.setDefaultHome(true, true);
        webView = findViewById(R.id.comm_web);

        webDelegate = new WebDelegate(this,this);
        webView.setShellDelegate(webDelegate);
        // Fills the inherited pluginManager field, with a PersonInfoPluginListener bound to this
        // activity as the load listener.
        pluginManager = PluginLoader.loadPluginPage("finance521", new PersonInfoPluginListener(this));
    }

    @Override
    public void onExit() {
        // Calls the parent's onBack, not this class's override, so exiting skips the script route
        // below.
        super.onBack();
    }

    @Override
    public void onBack() {
        if (webView != null) {
            // The page decides what back means. The parent's back handling runs only if the web
            // view was never found.
            webView.loadUrl("javascript:webGoBack()");
        } else {
            super.onBack();
        }
    }

    @Override
    public void onUIPopvc() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the page before delegating, for every request and result code, so whatever the
        // returning screen changed is picked up.
        webView.reload();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
