/*
 * Handles a kick-out when run. Every ClientListener of the processor hears that the session
 * expired and then receives the kick type and code. Afterwards the pending reconnect is cancelled
 * and plugins are terminated. Login flags and the stored user id, token, session id and pending
 * login are then cleared, along with the cached "login_auth_data". Finally the rate limiter is
 * told of the change with -100, and launcher workers of levels 2 and 3 are stopped.
 */
package app.sky2;

import com.selmetix.log.log1.Logger;
import com.selmetix.sky.SkyProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import app.launch.AppLauncher;
import sky.client.SkyClient;
import app.sky2.client.listener.ClientListener;
import app.login.LoginManager;
import app.login.SessionStore;
import app.login.SiteLog;
import app.support.LiteCache;
import kotlin.collections.CollectionsKt;

public final class KickedOutTask implements Runnable {
    public final SkyProcessor processor;
    public final int type;
    public final int code;
    public final SkyClient session;

    @Override
    public final void run() {
        SkyProcessor skyProcessor = this.processor;
        int kickType = this.type;
        int kickCode = this.code;
        SkyClient skyClient = this.session;
        Objects.requireNonNull(skyProcessor);
        SiteLog.log("onKickedOut 被踢出登录，来自type = " + kickType + " code=" + kickCode);
        Iterator it = skyProcessor.listeners.iterator();
        while (it.hasNext()) {
            ClientListener clientListener = (ClientListener) it.next();
            // For each listener, onSessionExpired comes before onKickedOut, so a listener sees the
            // expiry before the kick details.
            clientListener.onSessionExpired(skyClient);
            clientListener.onKickedOut(kickType, kickCode);
        }
        // Cancelling the posted reconnect runnable keeps a reconnect that is already scheduled
        // from starting after the login state below has been cleared.
        SkyProcessor.getHandler().removeCallbacks(skyProcessor.reconnectTask);
        skyProcessor.terminatePlugins();
        LoginManager loginManager = skyProcessor.getLoginManager();
        loginManager.offlineLogin = false;
        loginManager.setLoggedIn(false);
        loginManager.setLoginState(-2);
        SessionStore sessionStore = loginManager.sessionStore;
        sessionStore.setUserId(-1);
        sessionStore.setToken(null);
        sessionStore.setSessionId(null);
        sessionStore.pendingLogin = null;
        LiteCache.remove("login_auth_data");
        Logger.getInstance().writeLog("sky_connect", " >>> 登出");
        skyProcessor.rateLimiter.notifyNetworkChange("SKY", -100);
        AppLauncher appLauncher = AppLauncher.INSTANCE;
        Logger.getInstance().writeLog("appLauncher", " 取消初始化 level=2 移除LEVEL_2, LEVEL_3任务");
        // stopWorkers gets an empty first list and the levels 2 and 3 as its second argument,
        // which matches the levels named in the log line above.
        appLauncher.stopWorkers(new ArrayList(), CollectionsKt.arrayListOf(2, 3));
    }

    public KickedOutTask(SkyProcessor processor, int type, int code, SkyClient session) {
        this.processor = processor;
        this.type = type;
        this.code = code;
        this.session = session;
    }
}
