/*
 * Risk evaluation screen that loads plugin page "10014" into a PresenterWebView driven by
 * RiskWebPresenter. The setup matches the assessment screen, including the navigation-bar tab
 * toggle that the presenter shows or hides through setTabChangeVisible. The difference is back
 * handling: back always opens a confirm dialog instead of going back in the page. The loader's
 * listeners are cleared in onDestroy.
 */
package wind.deposit.bussiness.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.dradebex.PresenterWebView;

import app.fund.business.more.RiskEvaluateTabClickListener;
import app.fund.business.more.RiskEvaluateCallback;
import app.fund.business.more.presenter.RiskWebContract;
import app.fund.business.more.presenter.RiskWebPresenter;
import app.webplugin.loader.PluginLoader;

public class RiskEvaluateActivity extends BaseFundActivity implements RiskWebContract {

    public PresenterWebView webView;
    public RiskWebPresenter presenter;
    public TextView tabChangeView;

    public int waitMillis = 500;       //ms
    public long lastClickTime = 0;;

    @Override
    public void setTabChangeVisible(final boolean visible) {
        // The visibility change goes through post rather than setting it directly, and it relies
        // on tabChangeView having been set in onCreate.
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
        // Back never leaves the screen directly. The continue button's handler is empty, so the
        // user stays, and the stop button finishes the activity.
        showAlertView("",
                        getString(R.string.risk_evaluate_abort),
                        getString(R.string.risk_evaluate_continue), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, getString(R.string.risk_evaluate_stop), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RiskEvaluateActivity.this.finish();
                            }
                        }, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_screen);
        navigationBar.setTitle(getResources().getString(R.string.risk_evaluate));
        View customView = LayoutInflater.from(this).inflate(R.layout.topbar_risk_tab, null);
        tabChangeView = customView.findViewById(R.id.text_tab_change);
        tabChangeView.setOnClickListener(new RiskEvaluateTabClickListener(this));
        navigationBar.setRightView(customView);

        webView = findViewById(R.id.comm_web);
        presenter = new RiskWebPresenter(this, this);
        webView.setShellDelegate(presenter);
        // The loader is kept in subscription so onDestroy can clear its listeners.
        subscription = PluginLoader.loadPluginPage("10014", new RiskEvaluateCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription check protects against a destroy that happens before onCreate assigned
        // it.
        if( subscription != null )
            subscription.pluginListeners.clear();
    }

    public PluginLoader subscription;
}
