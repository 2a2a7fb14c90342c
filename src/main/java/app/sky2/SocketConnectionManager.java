package app.sky2;

import android.content.Intent;

import app.launch.AppLauncher;
import app.sky2.status.NetStatusListener;
import sky.client.KeepAliveManager;
import app.login.SiteLog;
import app.sky2.network.NetworkStatus;
import app.support.DomainLoop;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;

import java.util.ArrayList;
import java.util.Iterator;

public class SocketConnectionManager {
    public boolean connected;
    public final ArrayList<NetStatusListener> listeners = new ArrayList<>();
    public final NetworkStatus netStatus = new NetworkStatus();
    public NetworkUtils.NetworkType networkType = null;
    public NetworkUtils.OnNetworkStatusChangedListener networkListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            SocketConnectionManager.this.netStatus.network = 0;
            SocketConnectionManager.this.notifyState("NETWORK", 0);
            SocketConnectionManager socketConnectionManager = SocketConnectionManager.this;
            if (networkType != socketConnectionManager.networkType) {
                // previous type, read before it is replaced
                NetworkUtils.NetworkType networkType2 = socketConnectionManager.networkType;
                socketConnectionManager.networkType = networkType;
                StringBuilder sb = new StringBuilder("");
                sb.append(networkType2 != null ? networkType2.name() : "");
                sb.append(" => ");
                sb.append(networkType != null ? networkType.name() : "");
                sb.append(")");
                SiteLog.log(sb.toString());
                KeepAliveManager rateLimiter = SkyProcessor.getInstance().rateLimiter;
                rateLimiter.getBackoff().reset(false);
                rateLimiter.retryImmediately();
            }
        }

        @Override
        public void onDisconnected() {
            SocketConnectionManager.this.networkType = null;
            SocketConnectionManager.this.netStatus.network = -1;
            SocketConnectionManager.this.notifyState("NETWORK", -1);
            SiteLog.log("");
            SkyProcessor.getInstance().terminatePlugins();
        }
    };
    public final Runnable reconnectTask = new ReconnectCheckTask(this);

    private SocketConnectionManager() {
    }

    public static class Holder {
        public static final SocketConnectionManager instance = new SocketConnectionManager();
    }

    public void addListener(NetStatusListener listener) {
        ThreadUtils.runOnUiThread(new AddListenerTask(this, listener));
    }

    public final void handleBroadcast(Intent intent) {
        if (intent != null) {
            int status = intent.getIntExtra("STATUS", -100);
            String message = intent.getStringExtra("RET_MSG");
            String socketType = intent.getStringExtra("NET_TYPE");
            if (socketType != null) {
                updateSocketState(socketType, status);
                String msg = socketType + "" + NetworkStatus.describe(status) + "" + this.netStatus;
                Logger.getInstance().writeLog("net_connect", msg);
                ArrayList<NetStatusListener> tempListeners = new ArrayList<>(this.listeners);
                switch (socketType) {
                    case "SKY":
                        boolean isFirst = intent.getBooleanExtra("FIRST_LOGIN", false);
                        boolean enableAuto = intent.getBooleanExtra("AUTO_LOGIN", false);
                        if (isFirst) {
                            Iterator<NetStatusListener> it = tempListeners.iterator();
                            while (it.hasNext()) {
                                NetStatusListener listener = it.next();
                                try {
                                    if (listener.onInterruptFirstLoginCall(enableAuto, status)) {
                                        Logger.getInstance().writeLog("sky_connect", "");
                                        return;
                                    }
                                } catch (Exception e) {
                                    Logger.getInstance().saveThrowableLog(e);
                                }
                            }
                        }
                        if (isFirst && status == 0) {
                            AppLauncher.INSTANCE.initToLevel(2);
                        }
                        Iterator<NetStatusListener> it2 = tempListeners.iterator();
                        while (it2.hasNext()) {
                            NetStatusListener listener2 = it2.next();
                            try {
                                if (isFirst) {
                                    listener2.onSkyLoginResp(status);
                                } else {
                                    listener2.onSkyStatusChange(status, message);
                                }
                                listener2.onNetWorKStatusChange(this.netStatus, 8, status);
                            } catch (Exception e2) {
                                Logger.getInstance().saveThrowableLog(e2);
                            }
                        }
                        return;
                    case "SPEED":
                        Iterator<NetStatusListener> it3 = tempListeners.iterator();
                        while (it3.hasNext()) {
                            NetStatusListener listener3 = it3.next();
                            try {
                                listener3.onNetWorKStatusChange(this.netStatus, 3, status);
                                listener3.onSpeedStatusChange(status, message);
                            } catch (Exception e3) {
                                Logger.getInstance().saveThrowableLog(e3);
                            }
                        }
                        return;
                    case "COSMOS":
                        Iterator<NetStatusListener> it4 = tempListeners.iterator();
                        while (it4.hasNext()) {
                            NetStatusListener listener4 = it4.next();
                            try {
                                listener4.onNetWorKStatusChange(this.netStatus, 4, status);
                                listener4.onCosmosStatusChange(status, message);
                            } catch (Exception e4) {
                                Logger.getInstance().saveThrowableLog(e4);
                            }
                        }
                        return;
                    case "SKY_IM":
                        Iterator<NetStatusListener> it5 = tempListeners.iterator();
                        while (it5.hasNext()) {
                            NetStatusListener listener5 = it5.next();
                            try {
                                listener5.onNetWorKStatusChange(this.netStatus, 7, status);
                                listener5.onImSkyStatusChange(status, message);
                            } catch (Exception e5) {
                                Logger.getInstance().saveThrowableLog(e5);
                            }
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }

    public void dispatchIntent(Intent intent) {
        ThreadUtils.runOnUiThread(new ConnectTask(this, intent));
    }

    public void notifyState(String type, int state) {
        Logger.getInstance().writeLog("net_connect", "socketType = " + type + ",  state = " + NetworkStatus.describe(state));
        int socketType = updateSocketState(type, state);
        if ("NETWORK".equals(type) && state == -1002) {
            DomainLoop.postDelayedOnLoop(this.reconnectTask, 2000L);
        }
        ThreadUtils.runOnUiThread(new NetworkStatusTask(this, socketType, state));
    }

    public void removeListener(NetStatusListener listener) {
        ThreadUtils.runOnUiThread(new RemoveListenerTask(this, listener));
    }

    public final int updateSocketState(String socketType, int state) {
        int socketTypeValue = 10;
        switch (socketType) {
            case "COSMOS":
                socketTypeValue = 4;
                this.netStatus.cosmos = state;
                break;
            case "SKY":
                socketTypeValue = 8;
                this.netStatus.sky = state;
                break;
            case "SPEED":
                socketTypeValue = 3;
                this.netStatus.speed = state;
                break;
            case "SKY_IM":
                socketTypeValue = 7;
                this.netStatus.im = state;
                break;
            case "NETWORK":
                this.netStatus.network = state;
                if (state == -1) {
                    NetworkStatus networkStatus = this.netStatus;
                    networkStatus.sky = -1;
                    networkStatus.im = -1;
                    networkStatus.speed = -1;
                    networkStatus.cosmos = -1;
                    break;
                }
                break;
            default:
                socketTypeValue = 10;
                break;
        }
        if (state == 0 || state == 1) {
            this.netStatus.network = 0;
        }
        return socketTypeValue;
    }
}
