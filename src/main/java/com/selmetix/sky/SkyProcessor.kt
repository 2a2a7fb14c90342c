/*
 * Holds the one SkyClient session, a dedicated HandlerThread and a map of requests that are
 * waiting for a connection. postMessage checks the login state and throttles each call site. It
 * then either hands the request to the ready client, or parks it in pendingRequests with a
 * 6-second timeout and wakes a reconnect. awakeConnect and connectSky post reconnectTask to the
 * front of the processor thread's queue; that task moves queued client requests into the map,
 * builds a new session through createSession and logs in silently. Client callbacks are forwarded
 * as tasks to the UI thread or the processor thread, and safeHandler rebuilds that thread under
 * the threading lock if it has died.
 */
package com.selmetix.sky

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import app.global.AppGlobals
import app.common.Callback2
import app.sky2.ConfigApplier
import app.sky2.KickedOutTask
import app.sky2.MainLooperTask
import app.sky2.RefreshLoginTask
import app.sky2.ReleaseIdsTask
import app.sky2.SessionCompleteTask
import app.sky2.SessionExpireTask
import app.sky2.SiteChangeTask
import app.sky2.SocketConnectionManager
import app.sky2.StateDispatchTask
import app.auth.LoginListener
import app.common.ValueConsumer
import app.sky2.callback.ErrorCallback
import app.sky2.callback.RequestCallback
import sky.client.KeepAliveHelper
import sky.client.KeepAliveManager
import sky.client.PendingRequest
import sky.client.RateLimiter
import sky.client.RequestScheduler
import sky.client.SkyClient
import sky.client.SkyClientConfig
import sky.client.SkyConnectionManager
import sky.client.config.SkyConfig
import sky.client.listener.ClientListener
import app.login.LoginManager
import app.login.SessionStore
import app.login.SiteLog
import app.login.meta.LegacyLoginMeta
import app.login.meta.LoginMeta
import app.login.meta.PhoneLoginMeta
import app.login.server.SiteManager
import app.sky2.request.ClientRequestData
import app.support.device.DeviceInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.Logger
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.data.SkyRequestMessage
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.iface.ISkyPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import com.selmetix.sky.utils.NumberUtils
import com.selmetix.sky.utils.Threading
import java.util.Locale
import java.util.UUID
import java.util.Vector

/**
 * Serves as both the client listener and the login listener; LoginManager and SkyConnectionManager
 * are built around this same instance.
 */
class SkyProcessor : ClientListener, LoginListener {

    // 初始化线程
    lateinit var handlerThread: HandlerThread

    /**
     * SystemClock.elapsedRealtime of the last reconnect attempt that passed every check; 0 until
     * the first one.
     */
    var lastReconnectTime: Long = 0
    // 重连任务：间隔足够、未登出、未连接且网络可用时发起重连登录
    @JvmField
    val reconnectTask: Runnable = Runnable {
        // The 200 ms gap debounces bursts: if the last attempt started at 10 000 ms and the task
        // runs again at 10 150 ms, elapsed is 150 and the run is skipped; logged-out or
        // already-connected states also end the run without touching lastReconnectTime.
        val elapsed = SystemClock.elapsedRealtime() - lastReconnectTime
        if (elapsed < 200 || loginManager.isLoggedOut() || isConnected()) {
            SiteLog.log("[登录管理] 跳过重连 - 条件不满足: " +
                    "时间间隔=${SystemClock.elapsedRealtime() - lastReconnectTime}ms, " +
                    "已登出=${loginManager.isLoggedOut()}, " +
                    "已连接=${isConnected()}")
            return@Runnable
        }

        val netConnected = NetworkUtils.isConnected()
        if (!netConnected) {
            SiteLog.log("[登录管理] 跳过重连 - 条件不满足: 网络连接=$netConnected")
            return@Runnable
        }

        // The timestamp is set only after both checks pass, so a skipped run never delays the next
        // attempt; the site is sampled before login so it can be compared with the one in use
        // afterwards.
        lastReconnectTime = SystemClock.elapsedRealtime()
        val manager = SiteManager.instance
        val preBlock = manager.getCurrentSite()
        // This must run before silentLogin, because createSession shuts the old client down;
        // moving its queued requests first keeps them reachable by key in pendingRequests.
        resendPending()
        SiteLog.log("[登录管理] resumeConnect 发起重连登录....")
        manager.getServerList()

        // silentLogin receives a brand-new session; 0 counts as success and drops any further
        // queued copy of this task, a positive result is reported through onError with errorCode
        // 2, and a negative result is neither reported nor retried here.
        var ret = loginManager.silentLogin(createSession())
        if (ret == 0) {
            handler.removeCallbacks(reconnectTask)
        } else if (ret > 0) {
            onError(2, ret)
        }
        val newBlock = manager.getCurrentSite()
        // The site is compared only after a successful login with a known new site; preBlock may
        // still be null here.
        if (ret != 0 || newBlock == null) return@Runnable
        if (!newBlock.isSameObj(preBlock)) {
            val message = "重登录后站点变更 oldBlock=$preBlock, newBlock = $newBlock"
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", message)
            ThreadUtils.runOnUiThread(SiteChangeTask(SocketConnectionManager.Holder.instance, preBlock, newBlock))
        }
        return@Runnable
    }
    /**
     * Requests keyed by the serial number from nextSerialNum (stored in retryCount); every access
     * in this class synchronizes on the map itself.
     */
    val pendingRequests = HashMap<Int, PendingRequest>()

    // 执行主任务
    private lateinit var handler: Handler
    // Read when used: screens create the processor (onResume) before SkyInit has set the config.
    val config: SkyClientConfig get() = SkyInitApi.config

    /**
     * Runs during construction before the property initializers declared below it, so only
     * handlerThread and handler may be touched here; startThread touches nothing else.
     */
    init {
        startThread()
    }

    // 会话持有
    var session: SkyClient? = null

    // 线程重建时的同步锁
    val threading = Threading()

    // 登录管理|所有请求处理
    val loginManager = LoginManager(this@SkyProcessor)
    val dispatcher = SkyConnectionManager(this@SkyProcessor)

    @JvmField
    val listeners: MutableList<app.sky2.client.listener.ClientListener?> = ArrayList()

    /**
     * Given to every new session as its errorHandler in createSession; postMessage also updates
     * its scheduler and send counters.
     */
    @JvmField
    internal val rateLimiter: KeepAliveManager = KeepAliveManager(SkyProcessorArgs(this))

    /** The helper KeepAliveManager is built with; it reaches this processor through it. */
    class SkyProcessorArgs(@JvmField val processor: SkyProcessor) : KeepAliveHelper

    enum class LoginState {
        LOGIN_STATE_NONE, // 未登录
        LOGIN_STATE_ANONYMOUS, // 匿名登录
        LOGIN_STATE_INSTITUTIONAL, // 机构用户登录
        LOGIN_STATE_NO_PHONE, // 未绑定手机的登录
        LOGIN_STATE_PHONE // 已绑定手机的登录
    }

    /**
     * The instance is created when the holder is first loaded, i.e. on the first call to the
     * companion's instance or getInstance.
     */
    class SingletonHolder {
        companion object {
            @JvmField
            var instance = SkyProcessor()
        }
    }

    /**
     * Creates a random UUID only when SessionStore has no loginTag and stores it there, so later
     * reads return the same value for as long as the store keeps it.
     */
    val deviceId: String
        // 设备ID
        get() {
            val tag = SessionStore.loginTag
                ?: UUID.randomUUID().toString().also { SessionStore.loginTag = it }
            return tag
        }
    val connectionInfo: String
        get() {
            try {
                val sb = StringBuilder()
                sb.append(if (SkyConfig.useEngine) "so| " else "netty| ")
                val server = session!!.serverBlock
                val ip = if (server != null) server.ip else null
                val port = if (server != null) server.port else 0
                val res = if (isConnected()) " 成功" else " 断开"
                sb.append(ip).append(":").append(port).append(res)
                return sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    // 内部登录成功信息
    var initState = 0
    /**
     * These fields are filled by parseOtherInfo, which sets the numbers to -1 and the strings to
     * "" when there is no auth data.
     */
    var level = 0
    var phone: String? = null
    var mail: String? = null
    @JvmField
    var tokenHolder: Callback2<String>? = null

    /**
     * Returns the request key when the request was sent or parked, -1 when the request is null,
     * the user is not logged in or there is no session, and -100011 when throttled; error
     * callbacks fire only if receive is an ErrorCallback.
     */
    fun postMessage(
        request: ClientRequestData?,
        unicast: Boolean,
        protocolVersion: Int,
        priority: Int
    ): Int {
        if (request == null) return -1
        val client = session
        if (!loginManager.isLoggedIn() || client == null) {
            if (request.receive is ErrorCallback)
                (request.receive as ErrorCallback).onSkyError(-1, 0)
            return -1
        }
        // For appClass 3, commandId 17 and no skylog, mark is "3-17-".
        val mark: String =
            "${request.appClass}-${request.commandId}-${request.skylog?.value ?: ""}"
        // 熔断计数键：请求标识加调用栈前 8 帧
        val name = StringBuilder()
        name.append(mark)
        // The first 8 stack frames are appended, and these include getStackTrace and postMessage
        // itself, so the same request made from different call sites is counted under separate
        // keys; later frames are walked but add nothing.
        var depth = 8
        for (element in Thread.currentThread().stackTrace) {
            if (depth > 0) {
                name.append("\n")
                name.append(element.className + "." + element.methodName)
            }
            depth--
        }
        // A true result blocks this request; the unsafe-thread warning below is checked only for
        // requests that are not blocked.
        val throttled = RateLimiter.checkRate(name.toString(), 30, 5000L)
        if (throttled) {
            Logger.getInstance().writeLog("sky_connect",
                "sky postMessage: 调用熔断 " + Log.getStackTraceString(Throwable(mark + "请求被熔断")))
        } else {
            // A thread name containing "speed" is only logged, and the request still goes ahead;
            // the full stack trace is written only in debug builds.
            val thread = Thread.currentThread().name.lowercase(Locale.ROOT)
            if (thread.contains("speed")) {
                if (SkyInitApi.isDebugBuild()) {
                    Logger.getInstance().writeLog("sky_connect",
                        "sky postMessage: 被不安全线程调用 >>> " + mark + "\n" +
                                Log.getStackTraceString(Throwable(Thread.currentThread().name)))
                } else {
                    Logger.getInstance().writeLog("sky_connect", "sky postMessage: 被不安全线程调用 >>> $mark")
                }
            }
        }
        // 错误消息
        if (throttled) {
            if (request.receive is ErrorCallback)
                (request.receive as ErrorCallback).onSkyError(-100011, 0)
            return -100011
        }
        // 构建一个信息
        val key = client.nextSerialNum(true)
        // appClass sits above bit 20 and commandId below it: appClass 3 and commandId 17 give 3
        // 145 728 + 17 = 3 145 745, so commandId must stay below 2^20 to keep the parts apart.
        val con = (request.appClass shl 20) + request.commandId
        val data = SkyRequestMessage(con, request.commandId, request.body, request.skylog)

        if (unicast) data.header.setCmdVersion(protocolVersion)
        // retryCount carries the key, which is how onRequestTimeout, resendPending and
        // onPendingRestored find the request; cancelled = true is what onPendingRestored checks
        // before restoring it.
        val sprt = PendingRequest(con, data)
        sprt.completed = true
        sprt.callback = request.receive as RequestCallback?
        sprt.retryCount = key
        sprt.cancelled = true
        sprt.mockKey = request.mockKey
        // While not ready, the request waits in pendingRequests; if nothing removes it first, it
        // fails after 6 s through onError(-9999, key).
        if (!client.isReady) {
            // 未连接时唤醒重连并暂存请求
            awakeConnect()
            synchronized(pendingRequests) { pendingRequests.put(key, sprt) }
            // 超时处理
            handler.postDelayed({ onRequestTimeout(key) }, (6 * 1000).toLong())
        } else {
            // 加入信息队列
            client.pendingRequests.addElement(sprt)
            client.postMessage(data, sprt.completed, priority, key)
            // 请求频率统计
            val manager = rateLimiter
            val tracker = manager.scheduler
            val now = System.currentTimeMillis()
            val window = tracker.pendingCheck
            val start = window.requestTime
            // The key is recorded only while the check window is active and now lies in
            // [requestTime, requestTime + startTime).
            if (window.active && now < window.startTime + start && start <= now) {
                tracker.requests.add(RequestScheduler.RequestRecord(key, now))
            }
            // The check runs once more than 50 sends have piled up since the last one: with
            // sentCount 151 and checkedCount 100 the gap is 51; the warning is logged only if that
            // happened within 5 s, and the baseline resets either way.
            if (++manager.sentCount - manager.checkedCount > 50) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                if (elapsedRealtime - manager.lastCheckTime < 5000L) {
                    Logger.getInstance().writeLog("sky_connect", "5秒内Sky请求超过50次")
                    if (AppGlobals.initialized || AppUtils.isAppDebug()) {
                        ToastUtils.showShort("警告：Sky请求数5秒内超过50次")
                    }
                }
                manager.checkedCount = manager.sentCount
                manager.lastCheckTime = elapsedRealtime
            }
        }
        return key
    }

    /**
     * Runs the task inline when already on the processor thread, otherwise posts it to the end of
     * the queue; safeHandler restarts the thread first if it has died.
     */
    fun runOnLooper(runnable: Runnable) {
        val threadHandler = safeHandler
        if (Looper.myLooper() == threadHandler.looper) runnable.run()
        else threadHandler.post(runnable)
    }

    // 处理超时任务
    fun onRequestTimeout(retryCount: Int) {
        // Removing under the lock makes the timeout fire at most once per key; if another path
        // already took the request out, nothing happens.
        synchronized(pendingRequests) {
            val pr = pendingRequests.remove(retryCount)
            pr?.onError(-9999, retryCount)
        }
    }

    fun sendNetStatus(status: Int, errMsg: String?) {
        val intent = Intent()
        intent.action = "wind.android.net.NETSTATUS_CHANGE"
        // The intent is limited to this app's package and goes through SocketConnectionManager's
        // dispatchIntent rather than being broadcast directly.
        intent.setPackage(SkyInitApi.context.packageName)
        intent.putExtra("NET_TYPE", "SKY")
        intent.putExtra("STATUS", status)
        intent.putExtra("RET_MSG", errMsg)
        SocketConnectionManager.Holder.instance.dispatchIntent(intent)
    }

    fun sendLoginStatus(status: Int, loginMeta: LoginMeta?) {
        val isAuto = loginMeta != null && loginMeta.meta.cacheEnabled
        val intent = Intent()
        intent.action = "wind.android.net.NETSTATUS_CHANGE"
        intent.setPackage(SkyInitApi.context.packageName)
        intent.putExtra("NET_TYPE", "SKY")
        intent.putExtra("STATUS", status)
        // FIRST_LOGIN is always set; AUTO_LOGIN is added only when the meta has caching enabled.
        intent.putExtra("FIRST_LOGIN", true)
        if (isAuto) intent.putExtra("AUTO_LOGIN", true)
        SocketConnectionManager.Holder.instance.dispatchIntent(intent)
    }

    /**
     * Sends synchronously on the caller's thread and returns null without a session; unlike
     * postMessage it does no login check, throttling or pending tracking.
     */
    fun buildMessage(request: ClientRequestData, protocolVersion: Int): SkyMessage? {
        val client = session ?: return null
        // 构建内容
        val con = (request.appClass shl 20) + request.commandId
        val data = SkyRequestMessage(con, request.commandId, request.body, request.skylog)
        return client.sendRequestSync(data, protocolVersion.toLong(), false)
    }

    fun isConnected(): Boolean {
        // Only the session's readiness counts; being logged in is not enough.
        return session != null && session!!.isReady
    }

    fun parseOtherInfo(authData: AuthData?) {
        if (authData == null) {
            initState = -1
            level = -1
            phone = ""
            mail = ""
            return
        }
        try {
            val otherInfo = authData.otherInfo
            if (TextUtils.isEmpty(otherInfo)) return
            // Splits on "|" or ";" and takes each value after a fixed prefix length, e.g.
            // "Level=5".substring(6) gives "5"; an empty string leaves the earlier values in
            // place, and an exception stops the loop, keeping the values already parsed.
            val tmpStr = otherInfo.split("[\\|;]".toRegex()).toTypedArray()
            for (str in tmpStr) {
                if (str.contains("InitState")) {
                    initState = NumberUtils.valueOfInt(str.substring(10))
                }
                if (str.contains("Level")) {
                    level = NumberUtils.valueOfInt(str.substring(6))
                }
                if (str.contains("InitPhone")) {
                    phone = str.substring(10)
                }
                if (str.contains("InitMail")) {
                    mail = str.substring(9)
                }
                if (str.contains("TerminalType")) {
                    str.substring(13)
                }
            }
            if (level != 0) {
                val state = initState
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun terminatePlugins() {
        val client = session
        if (client != null) {
            // The listener is cleared before shutdown so that callbacks raised during shutdown do
            // not reach this processor; the session field itself keeps pointing at the closed
            // client.
            client.listener = null
            client.shutdown()
            val proxyPlugins = SkyPluginSet.instance.pluginMap["IProxySkyPlugin"]
            if (proxyPlugins != null) {
                val plugins =
                    ArrayList<ISkyPlugin>()
                // Plugins are copied under their set's lock and terminated outside it, and
                // runCatching stops one failing plugin from stopping the rest.
                synchronized(proxyPlugins) { plugins.addAll(proxyPlugins) }
                for (target in plugins) {
                    runCatching { (target as IProxySkyPlugin).terminate() }
                }
            }
            SocketConnectionManager.Holder.instance.netStatus.sky = -1
        }
    }

    fun notifyLoggedOut() {
        sendNetStatus(-1003, null)
    }

    fun ensureConnected(): Boolean {
        // Offline, this clears networkType and returns false without reconnecting; online but
        // disconnected, it starts a reconnect and still returns false.
        if(!DeviceInfo.isNetworkConnected()) {
            SocketConnectionManager.Holder.instance.networkType = null
            return false
        }

        val isSucessConnect = isConnected()
        if (!isSucessConnect)
            awakeConnect()
        return isSucessConnect
    }

    override fun onSessionStateChanged(session: SkyClient?, status: Int) {
        // 忽略非当前会话的状态变化
        if (session !== this.session) return
        runOnLooper(RefreshLoginTask(this))
    }

    /**
     * 已登录且未连接时触发重连
     */
    fun awakeConnect() {
        val isSwitch= loginManager.isLoggedIn()
        val isSateSafe = loginManager.loginState == -3
        Logger.getInstance()
            .writeLog("sky_connect", "awakeConnect : awakeSwitch = $isSwitch isSafeLogging = $isSateSafe")
        // From Android Q on, hasCallbacks prevents queuing a second reconnect; older versions
        // cannot ask, so they always call connectSky, which removes and reposts the task anyway.
        if (loginManager.isLoggedIn() && !isConnected()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!handler.hasCallbacks(reconnectTask)) {
                    connectSky()
                } else {
                    Logger.getInstance()
                        .writeLog("sky_connect", "无需触发重连,当前正在重连...")
                }
            } else {
                connectSky()
            }
        }
    }

    // 转存待发送请求，超时后释放
    fun resendPending() {
        val client = session ?: return
        // A snapshot is taken so the loop is not disturbed by changes to the client's queue;
        // ReleaseIdsTask gets the moved keys after 6 s, and it is posted even when the list is
        // empty.
        val requests: Vector<PendingRequest> = Vector<PendingRequest>(client.pendingRequests)
        synchronized(pendingRequests) {
            val retryCounts = ArrayList<Int>()
            for (request in requests) {
                retryCounts.add(request.retryCount)
                pendingRequests.put(request.retryCount, request)
            }
            handler.postDelayed(ReleaseIdsTask(this, retryCounts), 6 * 1000L)
        }
        client.clearPendingRequests()// 清空已转存的请求
    }

    fun handleAuthState(meta: LoginMeta) {
        // Only legacy metas are converted through ConfigApplier; other meta types are left as they
        // are, and a failed cast returns early.
        when (meta.meta) {
            is LegacyLoginMeta -> {
                val aMeta = meta.castMeta(LegacyLoginMeta::class.java) ?: return
                meta.updateMeta(ConfigApplier(aMeta) as ValueConsumer<PhoneLoginMeta>)
            }
        }
    }

    /**
     * 触发重连（线程已退出时先重建）
     */
    fun connectSky(){
        Logger.getInstance().writeLog("sky_connect", "connectSky 尝试重连")
        // The same thread check as safeHandler; removeCallbacks followed by postAtFrontOfQueue
        // keeps at most one copy of the task queued and runs it ahead of other pending work.
        synchronized(threading) {
            if(!handlerThread.isAlive){
                handlerThread.quitSafely()
                startThread()
            }
        }

        handler.removeCallbacks(reconnectTask)
        handler.postAtFrontOfQueue(reconnectTask)
    }

    /**
     * Synchronized on the processor; the old session is shut down before the new one is assigned,
     * and the listener is attached last.
     */
    @Synchronized
    fun createSession(): SkyClient {
        // 释放
        terminatePlugins()
        val newSession = SkyClient("SKY")
        session = newSession
        newSession.errorHandler = rateLimiter
        newSession.addPlugins(SkyPluginSet.instance.getMessageHandlers("SKY"))
        newSession.listener = this@SkyProcessor
        return newSession
    }

    val authData: AuthData?
        get() = loginManager.sessionStore.authData

    /** The server's handle of the logged-in session (0 before one); each new session gets its own. */
    val sessionToken: Int
        get() = session?.socketHandle ?: 0

    /** The session id of the current login, "" before one. */
    val sessionID: String
        get() = loginManager.sessionStore.sessionId ?: ""

    val accountId: Int
        get() {
            val auth = authData
            return auth?.AccountID ?: 0
        }

    val loginName: String
        get() {
            val auth = authData
            val loginName = if (auth != null) auth.loginName else ""
            return if (!TextUtils.isEmpty(loginName)) loginName else ""
        }
    val userName: String?
        get() {
            // A pending phone login's number wins over the stored UserName; with neither, "" is
            // returned.
            val pending = loginManager.sessionStore.pendingLogin
            if (pending != null) {
                val meta = pending.meta
                if (meta is PhoneLoginMeta) return meta.phone
            }
            val auth = authData
            if (auth != null) return auth.UserName
            return ""
        }
    val appKey: String
        get() {
            // Prefers the session's clientId, then the stored session id, then "".
            var key = session?.clientId
            if (key == null) key = loginManager.sessionStore.sessionId
            return key ?: ""
        }
    val userId: Int
        get() {
            // A positive source user id from the session wins; otherwise the stored auth UserID is
            // used, or -1 when there is no auth data.
            val userId = session?.sourceUserId ?: 0
            if (userId > 0) return userId
            val auth = loginManager.sessionStore.authData
            return auth?.UserID ?: -1
        }

    override fun onEvent(event: SkyClient) {
        ThreadUtils.runOnUiThread(StateDispatchTask(this, event))
    }

    override fun onIdle() {
    }

    override fun onPendingRestored(requests: List<PendingRequest>) {
        for (request in requests) {
            // postMessage sets cancelled on every request it builds, so all of those are restored
            // here and handed to SessionCompleteTask after 3 s.
            if (request.cancelled) {
                synchronized(pendingRequests) {
                    pendingRequests.put(request.retryCount, request)
                }
                handler.postDelayed(
                    SessionCompleteTask(this, request),
                    3 * 1000L
                )
            }
        }
    }

    /**
     * @param errorCode 错误码
     * @param retryCount 重连次数
     */
    override fun onError(errorCode: Int, retryCount: Int) {
        // The session is read now, so the task gets the client that was current when the error was
        // raised, even if a reconnect replaces it before the task runs.
        val processor: SkyClient? = session

        ThreadUtils.runOnUiThread(
            KickedOutTask(
                this,
                errorCode,
                retryCount,
                processor
            )
        )
    }

    override fun onSessionReady(session: SkyClient) {
        ThreadUtils.runOnUiThread(SessionExpireTask(this, session))
    }

    val safeHandler: Handler
        get() {
            // A dead thread is quit and rebuilt under the threading lock, so concurrent callers
            // see one new thread and handler.
            synchronized(threading) {
                if(!handlerThread.isAlive){
                    handlerThread.quitSafely()
                    startThread()
                }
            }
            return handler
        }

    fun startThread(){
        handlerThread = HandlerThread("SkyProcessor", -19)
        handlerThread.start()
        // MainLooperTask is posted at the front of the new looper before any other work is posted
        // through handler.
        Handler(handlerThread.looper).postAtFrontOfQueue(MainLooperTask.INSTANCE)
        handler = Handler(handlerThread.looper)
    }

    /**
     * Like runOnLooper, but posts to the front of the queue when called from another thread.
     */
    fun runAtFront(runnable: Runnable) {
        val threadHandler = safeHandler
        if (Looper.myLooper() == threadHandler.looper) runnable.run()
        else threadHandler.postAtFrontOfQueue(runnable)
    }

    companion object {
        @JvmStatic
        val instance: SkyProcessor
            @JvmName("instance") get() = SingletonHolder.instance

        // Kotlin callers reach the processor as getInstance(), like Java ones.
        @JvmStatic
        fun getInstance(): SkyProcessor = SingletonHolder.instance

        @get:JvmStatic
        val handler: Handler
            get() = instance.safeHandler

        @JvmStatic
        val isReady: Boolean
            get() {
                val skyProcessor = instance
                // Requires both a logged-in state and stored auth data; it says nothing about
                // whether the connection is currently up.
                return skyProcessor.loginManager.isLoggedIn() && skyProcessor.authData != null
            }
    }
}
