/*
 * Shows the risk evaluation result from plugin page "10014" in a PresenterWebView.
 * RiskResultPresenter is told whether to offer a continue option.
 */
package wind.deposit.bussiness.more;

import android.os.Bundle;

import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;
import wind.deposit.bussiness.dradebex.view.BaseWebActivity;

import app.fund.business.more.RiskResultCallback;
import app.fund.business.more.presenter.RiskResultPresenter;
import app.webplugin.loader.PluginLoader;

public class RiskResultActivity extends BaseWebActivity {

    public PresenterWebView webView;
    public RiskResultPresenter presenter;

    public boolean showContinue = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_screen);

        // A missing show_continue extra leaves the continue option on.
        showContinue = getIntent().getBooleanExtra("show_continue", true);

        navigationBar.setTitle(getResources().getString(R.string.risk_evaluate));

        webView = findViewById(R.id.comm_web);
        presenter = new RiskResultPresenter(this, showContinue);
        webView.setShellDelegate(presenter);
        // The loader goes into the inherited pluginManager field instead of a field of this class.
        pluginManager = PluginLoader.loadPluginPage("10014", new RiskResultCallback(this));
    }

}
