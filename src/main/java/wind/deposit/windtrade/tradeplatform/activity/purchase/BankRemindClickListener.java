package wind.deposit.windtrade.tradeplatform.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import wind.deposit.bussiness.recommend.activity.WebViewActivity;
import wind.deposit.windtrade.tradeplatform.bo.model.Channel;

/** Opens the channel's bank notice page. */
public class BankRemindClickListener implements View.OnClickListener {
    private final Activity activity;
    private final Channel channel;

    public BankRemindClickListener(Activity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", channel.getBankRemindUrl());
        activity.startActivity(intent);
    }
}
