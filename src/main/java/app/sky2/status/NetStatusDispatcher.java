package app.sky2.status;

import com.selmetix.init.config.SkyServerBlock;

import app.sky2.network.NetworkStatus;

/**
 * Default handling of the NetStatusListener callbacks a listener does not act on itself: the
 * events are ignored and a first login is never interrupted.
 */
public final class NetStatusDispatcher {
    private NetStatusDispatcher() {
    }

    public static void onCosmosStatusChange(NetStatusListener listener, int status, String msg) {
    }

    public static void onSpeedStatusChange(NetStatusListener listener, int status, String msg) {
    }

    public static void onImSkyStatusChange(NetStatusListener listener, int status, String msg) {
    }

    public static boolean onInterruptFirstLoginCall(NetStatusListener listener, boolean needShowLoading, int reason) {
        return false;
    }

    public static void onNetWorKStatusChange(NetStatusListener listener, NetworkStatus status, int changeType, int netType) {
    }

    public static void onSkySiteChanged(NetStatusListener listener, SkyServerBlock oldServer, SkyServerBlock newServer) {
    }
}
