/*
 * Lazily created singleton that builds two broadcast receivers: one follows the active network by
 * type and name, and on losing it stops SkyProcessor plugins and forgets the last network; the
 * other copies the status code of SKY broadcasts into the public status field. status starts at
 * -100, the same value used when a broadcast lacks a STATUS extra.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selmetix.sky.SkyProcessor;

public class NetworkMonitor {
	public static NetworkMonitor instance;

	public NetworkMonitor() {
		BroadcastReceiver br = new BroadcastReceiver() {
			// -1 and null mean no network is remembered, so the next available network always
			// counts as a change.
			public int lastType = -1;
			public String lastTypeName = null;
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetInfo = connectivityManager
							.getActiveNetworkInfo();
					if (activeNetInfo != null && activeNetInfo.isAvailable()) {
						if(activeNetInfo.getType() != lastType || !activeNetInfo.getTypeName().equals(lastTypeName)){
							lastType = activeNetInfo.getType();
							lastTypeName = activeNetInfo.getTypeName();
							// No reconnect is performed: a changed network always ends in a NullPointerException.
							throw new NullPointerException();
						}
					} else {
						SkyProcessor.SingletonHolder.instance.terminatePlugins();

						lastType = -1;
						lastTypeName = null;
					}

				}

			}
		};

		BroadcastReceiver brx = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Locks this receiver object, so its broadcasts update status one at a time.
				synchronized (this) {
					handleStatusBroadcast(intent);
				}
			}
		};

		status = -100;
	}

	public static NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}

	private void handleStatusBroadcast(Intent intent) {
		if (intent != null) {
			int statusCode = intent.getIntExtra("STATUS", -100);
			intent.getStringExtra("RET_MSG");
			// Only NET_TYPE "SKY" changes status; "SPEED" and other types leave it as is.
			if (intent.getStringExtra("NET_TYPE").equals("SKY")) {
				status = statusCode;
			} else {
				intent.getStringExtra("NET_TYPE").equals("SPEED");
			}
		}
	}

	public int status;
}
