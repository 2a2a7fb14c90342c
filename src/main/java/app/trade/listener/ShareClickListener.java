/*
 * Click handler that opens the share popup of TradePlatformActivity through the activity's share
 * delegate.
 */
package app.trade.listener;

import android.view.View;

import wind.deposit.bussiness.recommend.webshell.delegate.ShareDelegate;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;

public class ShareClickListener implements View.OnClickListener
{
    public final TradePlatformActivity activity;
    
    public ShareClickListener(TradePlatformActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        ShareDelegate delegate = activity.shareDelegate;
        // The delegate is read at click time, and a click before it exists does nothing.
        if (delegate != null)
        {
            delegate.showSharePopView();
        }
    }
}
