/*
 * Holds one lazily created shared instance and offers helpers around the trade screen.
 * openPurchase and openAccount each start TradePlatformActivity, telling it what to do through a
 * "key_operation" extra plus operation-specific extras. isChannelActive instead reads the current
 * session's account and reports whether a channel is active. The methods keep no state of their
 * own; the static instance is the only shared field.
 */
package app.trade;

import android.app.Activity;
import android.content.Intent;

import app.session2.SessionManager;
import wind.deposit.windtrade.tradeplatform.activity.TradePlatformActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;
import wind.deposit.windtrade.tradeplatform.bo.model.UserAccountInfo;

public class TradePlatformManager
{
    public static TradePlatformManager manager;
    
    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static TradePlatformManager getInstance()
    {
        if (manager == null)
        {
            synchronized (TradePlatformManager.class)
            {
                if (manager == null)
                {
                    manager = new TradePlatformManager();
                }
            }
        }
        
        return manager;
    }
    
    /**
     * The activity receives "purchase" as the operation, with the fund name and code as string
     * extras; either may be null and is passed through unchanged.
     */
    public void openPurchase(Activity activity, String windCode, String fundName)
    {
        Intent intent = new Intent(activity, TradePlatformActivity.class);
        intent.putExtra("key_operation", "purchase");
        intent.putExtra("key_fund_name", fundName);
        intent.putExtra("key_wind_code", windCode);
        
        activity.startActivity(intent);
    }
    
    /**
     * Returns true if any channel with this ID has status 1. The loop does not stop at the first
     * match, so with duplicate IDs one entry with status 1 is enough. A missing account or channel
     * list gives false.
     */
    public boolean isChannelActive(int channelId)
    {
        boolean isActive = false;
        
        SessionManager sessionManager = SessionManager.getInstance();
        UserAccountInfo account = sessionManager.getUserInfo().getUserAccount();
        
        if (account == null)
        {
            return isActive;
        }
        
        Channel[] channelList = account.getChannelList();
        if (channelList == null)
            return isActive;
        
        for (Channel channel : channelList)
        {
            if (channel.getChannelID() == channelId)
            {
                int status = channel.getStatus();
                if (status == 1)
                {
                    isActive = true;
                }
            }
        }
        
        return isActive;
    }
    
    public void openAccount(Activity activity, int channelId)
    {
        Intent intent = new Intent(activity, TradePlatformActivity.class);
        intent.putExtra("key_operation", "open_account");

        // -1 means "no channel": the extra is left out entirely. Otherwise the ID is sent as text,
        // e.g. 5 becomes "5".
        if(channelId != -1){
            intent.putExtra("key_channel_id", String.valueOf(channelId));
        }
        activity.startActivity(intent);
    }
}
