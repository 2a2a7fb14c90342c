/*
 * When a push notification is clicked, logs its title, description and custom content to the
 * Android log and to Logger between separator lines, then launches WDepositAppDelegate as an
 * activity.
 */
package wind.deposit.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import baidu.push.MyPushMessageReceiver;

import util.Logger;

import wind.deposit.WDepositAppDelegate;

public class MoneyPushMessageReceiver extends MyPushMessageReceiver {

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString;
		Log.e("MyPush", "onNotificationClicked:" + notifyString);

		Logger.getInstance().log("-------------------------------------");
		Logger.getInstance().log("" + notifyString);
		Logger.getInstance().log("-------------------------------------");
		// 点击notification时打开APP
		Intent launcherIntent = new Intent(context, WDepositAppDelegate.class);
		// NEW_TASK is needed because the context handed to a receiver is not an activity;
		// CLEAR_TOP removes activities above an existing instance of the target.
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(launcherIntent);
	}
}
