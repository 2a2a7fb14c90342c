package wind.deposit.bussiness.assets.favorite.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.base.support.page.handler.AdEventHandler;
import wind.deposit.bussiness.f5.F5Activity;
import wind.deposit.bussiness.interconnect.view.AdLayout;
import wind.deposit.bussiness.message.activity.MessageHomeActivity;
import wind.deposit.windtrade.TradeConfig;

/**
 * The favourites page's answer to its ad banner: 64 buys the fund, 84 opens the fund's page, 85
 * opens the messages.
 */
public class AdLayoutListener implements AdLayout.AdLayoutCallback, AdEventHandler {
    public final AdView view;

    public AdLayoutListener(AdView view) {
        this.view = view;
    }

    @Override
    public void handleEvent(int type, Bundle bundle) {
        Context context = view.getContext();
        switch (type) {
            case 64:
                if (context instanceof Activity) {
                    TradeConfig.getInstance().startTrade((Activity) context, bundle.getString("windcode"), bundle.getString("title"));
                }
                break;
            case 84: {
                Intent intent = new Intent(context, F5Activity.class);
                intent.putExtra("key_wind_code", bundle.getString("windcode"));
                intent.putExtra("key_fund_name", bundle.getString("title"));
                context.startActivity(intent);
                break;
            }
            case 85:
                context.startActivity(new Intent(context, MessageHomeActivity.class));
                break;
            default:
                break;
        }
    }
}
