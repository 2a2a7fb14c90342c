/*
 * Tracks the binding to IjkPlayerService. On connect, the ServiceConnection stores the bound
 * service, hands it the current callback and sets connected. On disconnect, it clears connected
 * and resets the service.
 */
package player;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import player.callback.PlayerCallback;

import wind.deposit.bussiness.fm.player.IjkPlayerService;

public class PlayerServiceConnector {

    public        Context         context;
    public        IjkPlayerService      playerService;
    public        PlayerCallback  callback;
    public        boolean         connected   = false;
    public        int             retryCount = 0;

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            IjkPlayerService boundService;
            // Only an in-process LocalBinder yields a service; any other binder leaves the earlier
            // state, including connected, untouched.
            if (service instanceof IjkPlayerService.LocalBinder) {
                boundService = ((IjkPlayerService.LocalBinder) service).getService();
            } else {
                boundService = null;
            }

            if (boundService != null) {
                playerService = boundService;
                // The callback is copied at connect time, so it must be set before binding, and
                // later changes to this.callback do not reach the service.
                boundService.callback = callback;
                connected = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            connected = false;
            reset();
        }
    };

    public PlayerServiceConnector(Context context) {
        this.context = context;
    }

    public void reset() {
        // playerService is never cleared, so reset after a disconnect still releases the last
        // bound service, with autoPlay set true before the release.
        if (playerService != null) {
            playerService.autoPlay = true;
            playerService.release();
        }
        retryCount = 0;
    }
}
