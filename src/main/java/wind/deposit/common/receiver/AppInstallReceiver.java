/*
 * Handles package broadcasts. The added and removed actions do nothing. A replaced action only
 * makes sure the static SharedHolder.instance exists, creating it when it is still null.
 */
package wind.deposit.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import app.holder3.SharedHolder;

public class AppInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

		} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			if (SharedHolder.instance == null) {
				SharedHolder.instance = new SharedHolder();
			}
			Objects.requireNonNull(SharedHolder.instance);
		}
	}
}
