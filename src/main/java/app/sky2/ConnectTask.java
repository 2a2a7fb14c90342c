/*
 * Passes a broadcast Intent to SocketConnectionManager.handleBroadcast when run. Any Exception
 * from handling is printed and its stack trace is written to the "net_connect" log instead of
 * escaping the runnable.
 */
package app.sky2;

import android.content.Intent;

import com.selmetix.log.log1.Logger;

import java.util.Arrays;
import java.util.Objects;

public final class ConnectTask implements Runnable {
    public final Intent intent;
    public final SocketConnectionManager owner;

    @Override
    public final void run() {
        SocketConnectionManager socketConnectionManager = this.owner;
        Intent intent = this.intent;
        // A null owner throws NullPointerException here, before the try block, so that failure is
        // neither caught nor logged below.
        Objects.requireNonNull(socketConnectionManager);
        try {
            socketConnectionManager.handleBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getInstance().writeLog("net_connect", Arrays.toString(e.getStackTrace()));
        }
    }

    public ConnectTask(SocketConnectionManager owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }
}
