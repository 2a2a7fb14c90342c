package app.sky2.status;

import com.selmetix.init.config.SkyServerBlock;

import app.sky2.network.NetworkStatus;

/**
 * Connection status callbacks that SocketConnectionManager sends to screens and services.
 * NetStatusDispatcher holds the default handling of the optional ones.
 */
public interface NetStatusListener {
    void onSkyLoginResp(int status);

    void onSkyStatusChange(int status, String msg);

    void onSpeedStatusChange(int status, String msg);

    void onCosmosStatusChange(int status, String msg);

    void onImSkyStatusChange(int status, String msg);

    boolean onInterruptFirstLoginCall(boolean needShowLoading, int reason);

    void onNetWorKStatusChange(NetworkStatus status, int changeType, int netType);

    void onSkySiteChanged(SkyServerBlock oldServer, SkyServerBlock newServer);
}
