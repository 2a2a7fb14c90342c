/*
 * On every broadcast it receives, starts a server time fetch whose result goes to a
 * ServerTimeCallback built with this receiver.
 */
package wind.deposit.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.time.ServerTimeCallback;
import app.trade.config.ServerTimeBo;

public class TimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new ServerTimeBo(null).fetchServerTime(new ServerTimeCallback(this));
	}

}
