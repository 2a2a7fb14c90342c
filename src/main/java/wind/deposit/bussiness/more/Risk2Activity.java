/*
 * Risk assessment screen whose content is the plugin page "finance521", shown in a
 * PresenterWebView driven by RiskWebPresenter. A tab-switch view is placed on the right of the
 * navigation bar, and the presenter can toggle it through setTabChangeVisible. Back presses go to
 * the page's webGoBack script, and leaving the screen goes through onExit. answerFlag is read from
 * the answer_flag intent extra and defaults to false.
 */
package wind.deposit.bussiness.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;

import app.fund.business.more.Risk2TabClickListener;
import app.fund.business.more.Risk2Callback;
import app.fund.business.more.presenter.RiskWebContract;
import app.fund.business.more.presenter.RiskWebPresenter;
import app.webplugin.loader.PluginLoader;

public class Risk2Activity extends BaseFundActivity implements RiskWebContract {

    public PresenterWebView webView;
    public RiskWebPresenter presenter;

    public TextView tabChangeView;

    public int waitMillis = 500;       //ms
    public long lastClickTime = 0;;

    public boolean answerFlag = false;//是否处于答题模式



    @Override
    public void setTabChangeVisible(final boolean visible) {
        // The visibility change goes through post rather than touching the view directly; the view
        // must already have been inflated in onCreate.
        post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    tabChangeView.setVisibility(View.VISIBLE);
                } else {
                    tabChangeView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBack() {
        // While the web view exists, back never reaches super.onBack here; the page handles it,
        // and onExit is the path that leaves the screen.
        if (webView != null) {
            webView.loadUrl("javascript:webGoBack()");
            return;
        }
        super.onBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_screen);

        answerFlag = getIntent().getBooleanExtra("answer_flag", false);

        navigationBar.setTitle(getResources().getString(R.string.risk_evaluate));
        navigationBar.setDefaultHome(true, true);
        View customView = LayoutInflater.from(this).inflate(R.layout.topbar_risk_tab, null);
        tabChangeView = customView.findViewById(R.id.text_tab_change);
        tabChangeView.setOnClickListener(new Risk2TabClickListener(this));
        navigationBar.setRightView(customView);

        webView = findViewById(R.id.comm_web);
        presenter = new RiskWebPresenter(this, this);
        webView.setShellDelegate(presenter);
        // The loader is kept so onDestroy can clear its listeners.
        subscription = PluginLoader.loadPluginPage("finance521", new Risk2Callback(this));
    }

    public PluginLoader subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the loader is left with no listeners, so none are called for this
        // page.
        if( subscription != null )
            subscription.pluginListeners.clear();
    }

    @Override
    public void onExit() {

        // Calls the parent's back handling directly, skipping the webGoBack override above.
        super.onBack();
    }

}
