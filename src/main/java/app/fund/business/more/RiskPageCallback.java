package app.fund.business.more;

import java.util.List;

import app.webplugin.loader.BasePluginLoadListener;
import wind.deposit.bussiness.dradebex.PresenterWebView;

/**
 * Opens the plugin's fund introduction page at the start of the risk survey (the route and flag
 * KnowWindMoneyActivity opens it with); nothing opens when the web view is gone or no page matches.
 */
public abstract class RiskPageCallback extends BasePluginLoadListener {
    public abstract PresenterWebView webView();

    @Override
    public void onPluginLoaded(List<String> pages) {
        PresenterWebView webView = webView();
        if (webView == null || pages == null) {
            return;
        }
        for (String page : pages) {
            if (page.contains("aboutFund.html")) {
                String url = PresenterWebView.appendSite(true, page + "#/aboutFund");
                webView.setDataSource(url + PresenterWebView.getUrlAppendFlag(url) + "f=riskstart");
                return;
            }
        }
    }
}
