/*
 * Starts the bind-card screen for channel 101 or 102 with the caller's request code, and is the
 * base for those screens.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.app.Activity;
import android.content.Intent;

import wind.deposit.windtrade.tradeplatform.activity.bindcard.fund123.Fund123BindCardActivity;
import wind.deposit.windtrade.tradeplatform.activity.bindcard.jiashi.JiaShiBindCardActivity;

/**
 * 绑卡界面父类
 * 
 * 
 */
public abstract class BaseBindCardActivity extends BaseBankCardInputActivity {

	public static void startBindCard(Activity activity, int channelId, int requestCode) {
		Intent intent = null;
		if (channelId == 101) {
			intent = new Intent(activity, Fund123BindCardActivity.class);
		} else if (channelId == 102) {
			intent = new Intent(activity, JiaShiBindCardActivity.class);
		}
		// Unlike startBankCardInput, the caller's requestCode is used as given.
		activity.startActivityForResult(intent, requestCode);
	}
}
