/*
 * Connects the native security SDK to the app's network layer as a lazily created singleton. The
 * constructor hooks loginListener into the socket connection manager and registers messagePlugin
 * for pushed messages. After a successful login the listener initializes the SDK or re-initializes
 * it when the session token has changed. Connection state is reported as 2 when connected and 1
 * when lost. Pushed messages for module 996, and replies to requests posted by
 * DefenderWrapper.PostReqMsg, are passed into the SDK; the replies are matched by serial number
 * through pendingRequests.
 */
package com.selmetix.safe.sky;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selmetix.safe.DefenderWrapper;
import com.selmetix.sky.SkyProcessor;
import com.selmetix.sky.api.SkyInitApi;
import com.selmetix.sky.api.data.SkyMessage;
import com.selmetix.sky.iface.ISkyMsgHandlerPlugin;
import com.selmetix.sky.login.plug.SkyPluginSet;

import java.util.Objects;

import app.sky2.SocketConnectionManager;
import app.sky2.request.ClientRequestData;
import lib.core.sky.listener.SkyMessageListener;
import app.sky2.status.NetStatusDispatcher;
import app.sky2.status.NetStatusListener;
import app.sky2.network.NetworkStatus;
import lib.core.sky.storage.SkyPaths;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DefenderApi {

    /**
     * Gates the status, push and reply handlers. onSkyLoginResp sets it from initializeImpl's
     * result and clears it when the session token changes.
     */
    public volatile boolean initialized = false;

    /**
     * Keyed by the request id that postMessage returns. PostReqMsg adds entries and
     * onSkyMessageReceive removes them; onSkyError only reads them.
     */
    public final ConcurrentHashMap<Integer, ClientRequestData> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Holds the session token recorded at the end of the last successful login, so the next login
     * can tell whether the session changed.
     */
    public int lastSessionToken = 0;
    /**
     * Cleared when no lib/arm64 directory sits beside the app file, and used to choose the cpu
     * value sent in appInfo.
     */
    public boolean arm64Available = true;
    public String sessionId;

    private DefenderApi() {
        SocketConnectionManager.Holder.instance.addListener(loginListener);
        SkyPluginSet.getInstance().registerPlugin("onSkyMessagePlugin", messagePlugin);
    }

    public static class InstanceHolder {
        /**
         * The holder class is initialized on first access to this field, and the JVM runs that
         * initialization once, so the constructor and its two registrations happen once.
         */
        public static final DefenderApi instance = new DefenderApi();
    }

    /**
     * 处理登录事件
     */
    public NetStatusListener loginListener = new NetStatusListener() {
        @Override
        public void onSkyLoginResp(int errorCode) {
            // A failed login leaves the SDK state and lastSessionToken unchanged.
            if (errorCode != 0) {
                return;
            }

            int sessionToken = SkyProcessor.getInstance().getSessionToken();
            // A new token under an existing initialization releases the native side first, so the
            // branch below initializes again. For example, lastSessionToken 5 and a new token 7
            // lead to a release followed by an initialize with 7.
            if (initialized && lastSessionToken != sessionToken && initialized) {
                initialized = false;
                DefenderWrapper.releaseImpl();
            }

            // With the same token still active, only a changed session id is passed on.
            if (initialized) {
                refreshSessionId(DefenderApi.this);
            } else if (!initialized) {
                // The library directory is the parent of the APK path, or the parent of the files
                // directory when the APK path does not exist. If there is no parent, dirPath is
                // empty and initialization is skipped.
                File appFile = new File(SkyInitApi.context.getPackageResourcePath());
                if (!appFile.exists()) {
                    appFile = SkyInitApi.context.getFilesDir();
                }

                String dirPath;
                if (appFile.getParentFile() == null) {
                    dirPath = "";
                } else {
                    File file = new File(appFile.getParentFile(), "lib/arm64");
                    if (!file.exists()) {
                        arm64Available = false;
                    }

                    dirPath = appFile.getParentFile().getAbsolutePath() + "/";
                }

                // Logs go under clog in the common data directory, or under the cache directory if
                // that does not exist. If clog cannot be created, the cache directory itself is
                // used.
                File cacheFile = SkyPaths.getCommonDataDir();// 公共数据路径
                if (!cacheFile.exists()) {
                    cacheFile = SkyInitApi.context.getCacheDir();
                }

                File cacheDir = new File(cacheFile, "/clog/");
                String logDir;
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    logDir = SkyInitApi.context.getCacheDir().getAbsolutePath();
                } else {
                    logDir = cacheDir.getAbsolutePath();
                }

                String publicKey = SkyInitApi.config.getPublicKey();
                // If any of the three is empty, initialized stays false and the next successful
                // login tries again.
                if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(logDir) && !TextUtils.isEmpty(publicKey)) {
                    // Storing the id here lets refreshSessionId report only later changes.
                    sessionId = SkyProcessor.getInstance().getSessionID();

                    JSONObject appInfo = new JSONObject();
                    appInfo.put("plat", "ANDROID");
                    if (arm64Available) {
                        appInfo.put("cpu", "ARM64");
                    } else {
                        appInfo.put("cpu", "ARM");
                    }

                    appInfo.put("osVersion", "" + Build.VERSION.SDK_INT);
                    String appInfoJson = appInfo.toJSONString();
                    sessionToken = SkyProcessor.getInstance().getSessionToken();
                    // dirPath fills the filePath parameter and logDir fills dirPath. The JSON, for
                    // example {"plat":"ANDROID","cpu":"ARM64","osVersion":"33"}, goes in the
                    // osInfo slot, and name.version goes in the appInfo slot.
                    initialized = DefenderWrapper.initializeImpl(dirPath, logDir, publicKey, appInfoJson, "", SkyInitApi.config.getAppName() + "." + SkyInitApi.config.getAppVersion(), 1, sessionToken, 996);
                }
            }

            // This is sent after every successful login, whether or not initialization succeeded;
            // the wrapper checks only the switch.
            DefenderWrapper.onHandleConnectStatusImpl(2);
            lastSessionToken = SkyProcessor.getInstance().getSessionToken();
        }

        @Override
        public void onSkyStatusChange(int status, String msg) {
            if (!initialized) {
                return;
            }

            // Status 0 refreshes the session id and reports connected (2), -1 reports disconnected
            // (1), and any other status is ignored.
            if (status == 0) {
                refreshSessionId(DefenderApi.this);
                DefenderWrapper.onHandleConnectStatusImpl(2);
            } else if (status == -1) {
                DefenderWrapper.onHandleConnectStatusImpl(1);
            }
        }

        // The remaining callbacks pass straight to NetStatusDispatcher with this listener as the
        // source.
        @Override
        public void onCosmosStatusChange(int status, String msg) {
            NetStatusDispatcher.onCosmosStatusChange(this, status, msg);
        }

        @Override
        public void onImSkyStatusChange(int status, String msg) {
            NetStatusDispatcher.onImSkyStatusChange(this, status, msg);
        }

        @Override
        public boolean onInterruptFirstLoginCall(boolean isCache, int retryCount) {
            return NetStatusDispatcher.onInterruptFirstLoginCall(this, isCache, retryCount);
        }

        @Override
        public void onNetWorKStatusChange(NetworkStatus lastNetworkStatus, int successCount, int failCount) {
            NetStatusDispatcher.onNetWorKStatusChange(this, lastNetworkStatus, successCount, failCount);
        }

        @Override
        public void onSpeedStatusChange(int status, String msg) {
            NetStatusDispatcher.onSpeedStatusChange(this, status, msg);
        }
    };

    //接受登录后下行的消息，处理安全类的消息
    public ISkyMsgHandlerPlugin messagePlugin = new ISkyMsgHandlerPlugin() {
        @Override
        public void onPushMessage(int moduleId, int moduleSecondId, int moduleThirdId, int moduleSeqId, byte[] body, int length) {
            if (!initialized) {
                return;
            }

            // Only module 996 is forwarded. The second and third ids become the module and command
            // ids, with error code 0.
            if (moduleId == 996) {
                DefenderWrapper.onHandleMessageImpl(moduleSecondId, moduleThirdId, moduleSeqId, 0, body, length);
            }
        }

        // Non-push messages are ignored by this plugin.
        @Override
        public void onMessage(int sskyMessageType, int moduleId, int moduleSecondId, byte[] msg, int length) {

        }

        @Override
        public String supportSkyType() {
            return "SKY";
        }
    };

    /**
     * changeSessionIdImpl runs only when Objects.equals returns false for the new and stored ids. The
     * stored id is overwritten either way.
     */
    public static void refreshSessionId(DefenderApi defender) {
        String curSessionId = SkyProcessor.getInstance().getSessionID();
        // Objects.equals accepts null on either side, so a null stored id counts as a change
        // unless the current id is also null.
        if (!Objects.equals(curSessionId, defender.sessionId))
            DefenderWrapper.changeSessionIdImpl(curSessionId);

        defender.sessionId = curSessionId;
    }

    public final SkyMessageListener messageListener = new SkyMessageListener() {
        @Override
        public void onSkyError(int error, int sskyReqId) {
            // An unknown id is ignored. A known one is reported with error -1 and an empty body,
            // and its entry stays in the map.
            ClientRequestData request = pendingRequests.get(sskyReqId);
            if (request != null) {
                DefenderWrapper.onHandleMessageImpl(request.appClass, request.commandId, sskyReqId, -1, new byte[0], 0);
            }
        }

        @Override
        public void onSkyMessageReceive(SkyMessage message) {
            int command = message.getCommand();
            // The command is read as unsigned 32 bits: the top 12 bits are appClass and the low 20
            // bits are commandId. For example, 0x00300005 gives appClass 3 and commandId 5, and
            // 0xFFF00001 gives 4095 and 1.
            long module = command & 0xffffffffL;
            long appClass = module >> 20;
            long commandId = module - (appClass << 20);
            int sskyReqId = message.getSkyHeader().getSerialNum();
            DefenderWrapper.onHandleMessageImpl((int) appClass, (int) commandId, sskyReqId, 0, message.getBodyBytes(), message.getLength());
            // The entry is removed only after the reply has been forwarded.
            DefenderApi.this.pendingRequests.remove(sskyReqId);
        }
    };
}
