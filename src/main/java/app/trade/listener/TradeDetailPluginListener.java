/*
 * Reacts to the web plugin finishing its load for TradeDetailActivity. It searches the cached
 * paths for the trade-info page. If found, it hands that path to the activity; if not, it shows a
 * toast.
 */
package app.trade.listener;

import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import app.util.AppUtils2;
import app.webplugin.loader.BasePluginLoadListener;
import wind.deposit.windtrade.tradeplatform.activity.TradeDetailActivity;

public class TradeDetailPluginListener extends BasePluginLoadListener
{
    public final TradeDetailActivity activity;
    
    public TradeDetailPluginListener(TradeDetailActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onPluginLoaded(List<String> cachePath)
    {
        if (activity.mShellWebView == null)
        {
            return;
        }
        
        // Both a null list and an empty list end quietly, without the "page does not exist" toast.
        if (cachePath == null || cachePath.size() <= 0)
        {
            return;
        }
        
        // first cached path that points to the trade info page
        String htmlUrl = null;
        // Only the first path containing "tradeinfo.html" is used; any later matches are ignored.
        for (String path : cachePath)
        {
            if (path.contains("tradeinfo.html"))
            {
                htmlUrl = path;
                break;
            }
        }
        if (TextUtils.isEmpty(htmlUrl))
        {
            AppUtils2.showToast("网页不存在", Toast.LENGTH_SHORT);
            return;
        }
        
        // The activity builds and loads the final URL itself; this listener only supplies the
        // cached page path.
        activity.loadDetail(htmlUrl);
    }
}
