package app.sky2.status;

import com.selmetix.init.config.SkyServerBlock;

import app.sky2.network.NetworkStatus;

/**
 * Connection status callbacks that SocketConnectionManager sends to screens and services.
 * The optional ones default to NetStatusDispatcher's handling.
 */
public interface NetStatusListener {
    void onSkyLoginResp(int status);

    void onSkyStatusChange(int status, String msg);

    void onSpeedStatusChange(int status, String msg);

    default void onCosmosStatusChange(int status, String msg) {
        NetStatusDispatcher.onCosmosStatusChange(this, status, msg);
    }

    default void onImSkyStatusChange(int status, String msg) {
        NetStatusDispatcher.onImSkyStatusChange(this, status, msg);
    }

    default boolean onInterruptFirstLoginCall(boolean needShowLoading, int reason) {
        return NetStatusDispatcher.onInterruptFirstLoginCall(this, needShowLoading, reason);
    }

    default void onNetWorKStatusChange(NetworkStatus status, int changeType, int netType) {
        NetStatusDispatcher.onNetWorKStatusChange(this, status, changeType, netType);
    }

    default void onSkySiteChanged(SkyServerBlock oldServer, SkyServerBlock newServer) {
        NetStatusDispatcher.onSkySiteChanged(this, oldServer, newServer);
    }
}
