/*
 * Reacts to the web plugin finishing its load for TradePlatformActivity. It picks the first cached
 * path containing "account.html". It then builds a target URL from that path and a route suffix
 * chosen by the activity's navigation mode. Finally it stores the URL as the activity's source URL
 * and loads it, with the activity's parameters, into the shell web view.
 */
package app.trade.listener;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import app.common.strings.ExceptionReporter;
import app.util.AppUtils2;
import app.webplugin.loader.BasePluginLoadListener;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;

public class AccountPluginListener extends BasePluginLoadListener
{
    public final TradePlatformActivity activity;
    
    public AccountPluginListener(TradePlatformActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPluginLoaded(List<String> cachePath)
    {
        // Without a web view there is nowhere to load the page, so the result is ignored.
        if (activity.mShellWebView == null)
        {
            return;
        }
        
        if (cachePath.size() <= 0)
        {
            return;
        }
        
        // first cached path that points to the account page
        String htmlUrl = null;
        for (String path : cachePath)
        {
            if (path.contains("account.html"))
            {
                htmlUrl = path;
                break;
            }
        }
        // A toast tells the user the page does not exist when no cached path matched.
        if (TextUtils.isEmpty(htmlUrl))
        {
            AppUtils2.showToast("网页不存在", Toast.LENGTH_SHORT);
            return;
        }
        
        String targetUrl;
        
        // Navigation mode 0 takes the step-three suffix; every other mode takes the step-two
        // suffix.
        if (activity.navigationMode == 0)
        {
            targetUrl = ExceptionReporter.newBuilder(htmlUrl).append(activity.routeStepThreeSuffix).toString();
        }
        else
        {
            targetUrl = ExceptionReporter.newBuilder(htmlUrl).append(activity.routeStepTwoSuffix).toString();
        }

        // The suffixed URL is saved before extra information is appended, so sourceUrl never holds
        // those appended parameters.
        activity.sourceUrl = targetUrl;
        
        activity.mShellWebView.setDataSource(activity.appendAdditionalInfo(true, targetUrl, activity.buildParams()));
    }
}
