/*
 * Holds the process-wide Sky client setup. initialize wires the connection manager's network
 * state, restores saved auth data, registers login plugins, starts the native login layer and adds
 * listeners; a flag makes only the first call do any work. It also decides, on behalf of
 * SessionHeaderProvider, whether a URL's host belongs to the resolved server list, and builds the
 * session headers when it does. context and config are lateinit and only assigned inside
 * initialize, so reading them earlier throws.
 */
package com.selmetix.sky.api

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.selmetix.init.component.ActivityLifecycle
import com.selmetix.log.activelog.ActiveLogger
import com.selmetix.log.log1.Logger
import com.selmetix.safe.SkyClientWrapper
import com.selmetix.sky.ISkyLogger
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.IWindSky
import com.selmetix.sky.login.plug.LoggerLoginPlugin
import com.selmetix.sky.login.plug.RegionLoginPlugin
import com.selmetix.sky.login.plug.SafeLoginPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import app.global.AppGlobals
import app.launch.AppLauncher
import app.launch.WorkerState
import app.sky.SkyLogConfig
import app.sky2.ServerList
import app.sky2.SkyLogCache
import app.sky2.SocketConnectionManager
import app.login.server.RecommendSiteTask
import app.login.server.SiteManager
import app.sos.backup.SosTask
import app.support.LiteCache
import app.httplog.HttpClientFactory
import app.exit.SafetyChecks
import sky.client.config.SkyConfig
import sky.client.SkyClientConfig
import h.m.s.util.CommonUtil2

@SuppressLint("StaticFieldLeak")
object SkyInitApi {
    /**
     * Set by the first initialize call and never cleared, so later calls return immediately, even
     * when they pass a different context or config.
     */
    private var initialized = false
    /**
     * Turned on by initialize only when sdkConfig.isDebug is true.
     */
    private var sessionEnabled = false
    lateinit var context: Context
    lateinit var config: SkyClientConfig

    /** Set by SkyInit; until then an ISkyLogger that relies only on the interface defaults. */
    @JvmStatic
    var skyLogger: ISkyLogger = object : ISkyLogger {}

    @JvmStatic
    fun isDebugBuild(): Boolean {
        return (AppGlobals.initialized || AppUtils.isAppDebug())
    }


    /**
     * Each header name is made by removing every '&' from a literal. Both headers carry the same
     * session id, converted to a string.
     */
    fun buildSessionHeaders(url: String): Map<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        val sessionId = SkyProcessor.instance.sessionID
        val oldSessionId = "w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&", "")
        headers[oldSessionId] = sessionId.toString() + ""
        val newSessionId = "w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&", "")
        headers[newSessionId] = sessionId.toString() + ""
        return headers
    }


    fun initialize(context: Context, sdkConfig: SkyClientConfig) {
        if (initialized) {
            return
        }
        initialized = true
        this.context = context
        this.config = sdkConfig
        SkyLogConfig.enabled = isDebugBuild()
        ActivityLifecycle.getInstance().register(SafetyChecks.activityListener)
        if (sdkConfig.isEncrypted) {
            SkyConfig.encryptEnabled = true
        }
        val connectionManager = SocketConnectionManager.Holder.instance
        connectionManager.connected = true
        // network is -1 when NetworkUtils reports no connection and 0 otherwise. It is set before
        // the change listener is registered, so the manager starts from the current state.
        if (!NetworkUtils.isConnected()) {
            connectionManager.netStatus.network = -1
        } else {
            connectionManager.netStatus.network = 0
        }
        NetworkUtils.registerNetworkStatusChangedListener(connectionManager.networkListener)
        ActiveLogger.registerBaseLogCache("SkyLogCache", SkyLogCache)

        SiteManager.loadLoginType()

        // Saved auth JSON is restored into SkyProcessor when present; a missing key, or a parse
        // that yields null, leaves the session store untouched.
        val loginAuthData = LiteCache.getString("login_auth_data")
        if (loginAuthData != null) {
            val authData = CommonUtil2.parseJsonBean(loginAuthData, AuthData::class.java)
            if (null != authData) {
                SkyProcessor.instance.parseOtherInfo(authData)
                SkyProcessor.instance.loginManager.sessionStore.authData = authData
            }
        }
        // Three plugins are registered under the ILoginPlugin key in this order, then IWindSky
        // under IProxySkyPlugin.
        val pluginSet = SkyPluginSet.instance
        pluginSet.registerPlugin("ILoginPlugin", RegionLoginPlugin())
        pluginSet.registerPlugin("ILoginPlugin", SafeLoginPlugin())
        pluginSet.registerPlugin("ILoginPlugin", LoggerLoginPlugin())
        pluginSet.registerPlugin("IProxySkyPlugin", IWindSky.getInstance())
        val task = LoginNdkInitTask()
        task.initLoginNdk()
        connectionManager.addListener(LoginStatusListener())

        // register the session header provider only once
        val interceptor = HttpClientFactory.HttpClientHolder.INSTANCE.interceptor
        val provider = SessionHeaderProvider()
        // SessionHeaderProvider defines no equals, so contains() compares by identity and never
        // finds this fresh instance. The initialized flag is what keeps this to one registration.
        synchronized(interceptor.paramProviders) {
            if (!interceptor.paramProviders.contains(provider)) {
                interceptor.paramProviders.add(provider)
            }
        }
        // The recommended-site worker is scheduled only when a site check is needed and
        // isLogEnabled is set.
        if (SiteManager.needsSiteCheck()) {
            if (sdkConfig.isLogEnabled) {
                // run now if the launcher already reached the worker's level, else queue it
                val state = WorkerState(RecommendSiteTask())
                // Example: a worker whose type is 1 runs now when currentLevelInt is 2. When
                // currentLevelInt is 0, it is stored under its tag for later.
                if (state.type <= AppLauncher.currentLevelInt) {
                    AppLauncher.runWorker(state)
                } else {
                    AppLauncher.workerStates.put(state.tag, state)
                }
            }
        }
        SkyClientWrapper.initWrapper()
        if (sdkConfig.isDebug) {
            sessionEnabled = true
        }
        if (sdkConfig.isEnabled) {
            connectionManager.addListener(SosTask)
        }
    }

    /**
     * Returns true only when all of these hold: the URL is non-empty, SkyProcessor.isReady is
     * true, and the URL's host matches the host of some server-list key or of that key's resolved
     * value.
     */
    fun shouldAddSession(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            Logger.getInstance().writeLog("SkySecurity", "intercept url 为空")
            return false
        }
        if (!SkyProcessor.isReady) {
            // 未登录，不添加Session
            Logger.getInstance().writeLog("SkySecurity", "未登录，不添加Session url = $url")
            return false
        }

        val urlHost = hostOf(url)
        val iterator =
            ServerList.getInstance().resolvedAddresses.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            var value = entry.value
            if (null != value && value.contains(":")) {
                val part = value.split(":").toTypedArray()
                if (part.size > 1) {
                    value = if (part[0].contains("http")) {
                        part[1]
                    } else {
                        part[0]
                    }
                }
            }
            // A null map key throws a NullPointerException at the !! operator.
            val key = entry.key!!
            // Matching compares hosts only and ignores case; scheme, port and path play no part. A
            // URL whose host cannot be parsed never matches.
            if (urlHost != null && (urlHost == hostOf(key) || (value?.let { hostOf(it) } == urlHost))) {
                Logger.getInstance().writeLog("SkySecurity", "serverList包含链接,添加Session url = $url")
                return true
            }
        }
        Logger.getInstance().writeLog("SkySecurity", "serverList未包含连接,不添加Session url = $url")
        return false
    }

    private fun hostOf(address: String): String? {
        val trimmed = address.trim().removePrefix("//")
        val withScheme = if (trimmed.contains("://")) trimmed else "http://$trimmed"
        return Uri.parse(withScheme).host?.lowercase()
    }
}
