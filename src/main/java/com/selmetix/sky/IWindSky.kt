/*
 * Keeps a Sky connection for the IWIND channel. Normally this is a dedicated SkyClient, but the
 * caller's own client is reused when its server counts as an "NJ" site. sessionLogin builds a
 * candidate server list and posts mLoginTask on the given Handler. Each run of that task takes the
 * next server, connects, may negotiate a cipher and logs in, retrying every 1200 ms until it
 * succeeds or runs out of servers. Status goes out both as an intent through
 * SocketConnectionManager and to registered StatusListeners. postImMessage sends only while the
 * client is ready, and waitConnectResult blocks on waitObj until clearWaitLock releases it after
 * login.
 */
package com.selmetix.sky

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.StringUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.data.SkyMessage
import com.selmetix.sky.api.data.SkyRequestMessage
import com.selmetix.sky.api.engine.SkyEngine
import com.selmetix.sky.api.protocol.request.AlgorithmNegoRequest
import com.selmetix.sky.api.protocol.request.SkyLoginRequest
import com.selmetix.sky.api.protocol.response.AlgorithmNegoResponse
import com.selmetix.sky.api.protocol.response.SkyLoginResponse
import com.selmetix.sky.iface.IProxySkyPlugin
import com.selmetix.sky.login.plug.SkyPluginSet
import com.selmetix.sky.utils.Assist
import com.selmetix.sky.utils.DesUtils
import com.selmetix.sky.utils.Threading
import app.sky2.ServerList
import app.sky2.SocketConnectionManager
import app.sky2.callback.ErrorCallback
import app.sky2.callback.RequestCallback
import sky.client.PendingRequest
import sky.client.SkyClient
import app.core.sky.client.config.HandshakeConfig
import sky.client.subscribe.SubscriptionRequest
import sky.client.subscribe.model.Subscription
import app.sky2.request.ClientRequestData
import app.login.server.SiteManager
import java.util.ArrayList
import java.util.Locale
import java.util.Vector

/**
 * 功能描述：IWind 的独立通道
 * 河西站点不再建立独立连接，直接使用传入的Sky通道
 */
class IWindSky private constructor() : IProxySkyPlugin {
    /**
     * Either the dedicated IWIND client or, when isHeXiSite is true, the shared client passed to
     * sessionLogin.
     */
    private var mSkyClient: SkyClient? = null
    /**
     * Queue of candidate servers, taken from the front by mLoginTask. Once it is empty the next
     * run broadcasts LOGIN_FAIL and stops retrying.
     */
    private var mAllNjBlocks: MutableList<SkyServerBlock>? = null
    private var mSkyHandler: Handler? = null
    /**
     * Reset in sessionLogin and raised once per attempt; it is only written to the log.
     */
    private var reConnectionIndex = 0 // 重连次数
    /**
     * Set by terminate so that a queued mLoginTask stops instead of retrying.
     */
    private var isExit = false // 正常关闭IWind界面
    private var isHeXiSite = false // 河西站点
    /**
     * Monitor shared by waitConnectResult (wait) and clearWaitLock (notifyAll).
     */
    private val waitObj = Threading() // 等待标识

    /**
     * Synchronized so that concurrent calls cannot build two dedicated clients at once.
     */
    @Synchronized
    override fun sessionLogin(sky_handler: Handler, clientId: String?, skyClient: SkyClient) {
        this.mSkyHandler = sky_handler
        LogHelper.d("IWindSky", " ###### sessionLogin ###### ")
        isExit = false
        // The candidate list is built first because checkIsHeXiSite compares the caller's server
        // IP against it.
        val allNjBlocks = getSkyServerBlockForIM()
        //是否为河西站点，如果是则直接赋值
        if (checkIsHeXiSite(skyClient, allNjBlocks)) {
            // 河西站点
            isHeXiSite = true
            // The shared client is reused without opening a second connection, and terminate will
            // never shut it down.
            mSkyClient = skyClient
            skyClient.addPlugins(SkyPluginSet.instance.getMessageHandlers(IWIND))
            sendBroadcast(LOGIN_SUCCESS, null)
            return
        }
        // An existing dedicated client that is still ready is kept, and any waiters are released.
        // Otherwise its subscriptions are cleared and it is shut down before a new client replaces
        // it.
        mSkyClient?.let {
            if (it.isReady) {
                sendBroadcast(LOGIN_SUCCESS, null)
                clearWaitLock()
                return
            }
            //关闭连接前清理下
            it.subscribeManager.subscriptions.removeAllElements()
            it.shutdown()
        }
        isHeXiSite = false
        // With no candidates this returns without any broadcast, so a caller in waitConnectResult
        // only wakes when its timeout expires.
        if (allNjBlocks.isEmpty()) return
        Logger.getInstance().writeLog("iwind", "sessionLogin  建立iwind单独sky通道，$allNjBlocks")
        // The new client is named IWIND, the same key used to look up its message-handler plugins.
        mSkyClient = SkyClient(IWIND).apply {
            this.clientId = clientId
            // 因为是独立通道，不需要使用心跳
            heartbeatMonitor = null
            heartbeatTask.stopped = true
            SkyProcessor.handler.removeCallbacks(heartbeatTask.task)
        }
        // Copies the user identity from the caller's client so that the session login on this
        // channel runs as the same user.
        mSkyClient!!.apply {
            sourceUserId = skyClient.sourceUserId
            authData = skyClient.authData
        }.addPlugins(SkyPluginSet.instance.getMessageHandlers(IWIND))
        mAllNjBlocks = allNjBlocks
        sendBroadcast(-1003, null)
        reConnectionIndex = 0
        // Any queued run is removed first, so one chain of login attempts is active per
        // sessionLogin.
        sky_handler.removeCallbacks(mLoginTask)
        sky_handler.post(mLoginTask)
    }

    /**
     * 是否为河西站点
     */
    private fun checkIsHeXiSite(skyClient: SkyClient?, allNjBlocks: List<SkyServerBlock?>): Boolean {
        // A null client or one with no server block is never treated as an NJ site.
        val currentSkyServerBlock = (skyClient?.serverBlock)//取当前服务器地址页
                ?: return false

        // 检查站点类型值
        if (StringUtils.equals("NJ", currentSkyServerBlock.getSiteFlag())) {
            Logger.getInstance().writeLog("iwind", "checkIsHeXiSite  是否为河西站点 result = true, currentBlock = $currentSkyServerBlock")
            return true
        }
        var result = false
        // 排除其他站点类型值，只是ip地址相同，还是认为是河西站点
        for (skyServerBlock in allNjBlocks) {
            if (skyServerBlock == null) continue
            if (StringUtils.equals(skyServerBlock.ip, skyClient.serverBlock?.ip)) {
                Logger.getInstance().writeLog("iwind", "checkIsHeXiSite  是否为河西站点 result = true, currentBlock = $skyServerBlock")
                result = true
                break
            }
        }
        Logger.getInstance().writeLog("iwind", "checkIsHeXiSite  是否为河西站点 result = $result")
        return result
    }

    /**
     * Collects every server whose site flag is "NJ" and puts the resolved IM host, if any, in
     * front.
     */
    private fun getSkyServerBlockForIM(): MutableList<SkyServerBlock> {
        val njSiteList = ArrayList<SkyServerBlock>()
        //IWIND
        @Suppress("UNCHECKED_CAST")
        for (skyServerBlock in SiteManager.getServerList()) {
            if (StringUtils.equals("NJ", skyServerBlock.getSiteFlag())) {
                njSiteList.add(skyServerBlock)
            }
        }
        var addr: String? = null
        var block: SkyServerBlock? = null
        val serverList = ServerList.getInstance()
        val currentIMHost = ServerList.skyServerImHost
        if (!TextUtils.isEmpty(currentIMHost)) {
            addr = serverList.resolveAddress(currentIMHost.lowercase(Locale.getDefault()), false)
        }
        if (addr != null) {
            // Example: "host:8443" splits into two parts and becomes a block for host on port
            // 8443. A port that is not numeric falls back to 443. Text with more than two parts,
            // or with no colon at all, is used whole as the host with port 443.
            val addrSplit = addr.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (addrSplit.size > 2) {
                block = SkyServerBlock(addr, 443, 1)
                block.setSiteFlag("NJ")
                block.setId(1)
            } else if (addrSplit.size == 2) {
                var port = 443
                try {
                    port = addrSplit[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                block = SkyServerBlock(addrSplit[0], port, 1)
                block.setSiteFlag("NJ")
                block.setId(1)
            } else {
                block = SkyServerBlock(addr, 443, 1)
                block.setSiteFlag("NJ")
                block.setId(1)
            }
        }
        if (block != null) {
            // Index 0 makes mLoginTask try the IM host before the other NJ servers.
            njSiteList.add(0, block)
        }
        return njSiteList
    }

    /**
     * Delegates with command version 18 and the caller's timeout.
     */
    override fun postMessage(data: ClientRequestData?, timeOut: Int): Int {
        return postImMessage(data, timeOut)
    }

    /**
     * 获取IWIND独立Sky连接
     *
     * @return
     */
    val skyClient: SkyClient?
        get() = mSkyClient

    /***
     * 终止程序
     */
    override fun terminate() {
        // Set before shutdown so a pending retry sees it and stops.
        isExit = true
        // A shared client (isHeXiSite) belongs to the caller and is left running.
        if (!isHeXiSite && mSkyClient != null) {
            Logger.getInstance().writeLog("iwind", "terminate 关闭iwind独立通道")
            mSkyClient!!.shutdown()
        }
    }

    /**
     * 等待连接建立
     */
    fun waitConnectResult(): Boolean {
        if (isHeXiSite) // 河西站点，由sky接管，代理连接
            return true
        if (mSkyClient != null && mSkyClient!!.isReady) {
            return true
        }
        // Waits at most 10,000 ms, or less if clearWaitLock runs after a login. If called on
        // mSkyHandler's own thread, mLoginTask cannot run during the wait, so this returns false
        // once the wait ends.
        try {
            synchronized(waitObj) { Assist.wait(waitObj, 10 * 1000.toLong()) }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return mSkyClient != null && mSkyClient!!.isReady
    }

    /**
     * 唤醒连接
     */
    private fun awakeConnection() {
        if (mSkyClient == null || mSkyHandler == null) return
        if (isHeXiSite) return  // 河西站点，由Sky总通道接管
        if (mSkyClient!!.isReady) return  //有连接成功即可发包
        // Reconnection starts only while the main SkyProcessor login is active. A list emptied by
        // earlier attempts is rebuilt first.
        if (SkyProcessor.instance.loginManager.isLoggedIn()) {
            if (mAllNjBlocks?.isEmpty() == true) mAllNjBlocks = getSkyServerBlockForIM()
            mSkyHandler!!.post(mLoginTask)
        }
    }

    /**
     * Each run tries exactly one server; a failure reschedules the same Runnable.
     */
    private val mLoginTask: Runnable = object : Runnable {
        override fun run() {
            // A missing handler, client or list, or a terminate call, ends the chain with status
            // -100.
            if (mSkyHandler == null || mSkyClient == null || isExit || mAllNjBlocks == null) {
                sendBroadcast(-100, null)
                return
            }
            // A client that is already ready ends the chain with no broadcast.
            if (mSkyClient!!.isReady) {
                return
            }
            if (mAllNjBlocks!!.isEmpty()) {
                sendBroadcast(LOGIN_FAIL, null)
                return
            }
            // Removing the block consumes it, so a failed server is not retried until the list is
            // rebuilt.
            reConnectionIndex++
            val skyServerBlock = mAllNjBlocks!!.removeAt(0)
            Logger.getInstance().writeLog("iwind", "mLoginTask  reConnectionIndex=" + reConnectionIndex + ", block=" + skyServerBlock)
            mSkyClient!!.serverBlock = skyServerBlock
            val client = mSkyClient
            // 建立连接、算法协商并使用会话登录；-1 表示需要重连
            val loginResult: Int = run login@{
                if (client == null) return@login -1
                // Cleared so that a client shut down by an earlier failed attempt can connect
                // again.
                client.terminated = false
                client.serverBlock = client.serverBlock
                client.clientId = client.clientId
                client.desUtils = client.desUtils
                client.cipherType = client.cipherType
                client.sourceUserId = client.sourceUserId
                client.authData = client.authData
                // A non-zero result from connect counts as a failure and is retried with the next
                // server.
                if (client.connect() != 0) {
                    Logger.getInstance().writeLog("iwind", "LoginTask mainConnect fail")
                    return@login -1
                }
                // Cipher negotiation is skipped entirely when HandshakeConfig.removeHandCheck is
                // set.
                if (!HandshakeConfig.removeHandCheck) {
                    val negoMessage: SkyMessage? = client.sendRequestSync(AlgorithmNegoRequest(), 10000L, false)
                    val negoResult: Int
                    if (negoMessage != null) {
                        val negoResponse = AlgorithmNegoResponse()
                        negoResponse.unSerialize(negoMessage.serializedData, negoMessage.length)
                        negoResult = try {
                            // The key index is encode shifted right by one; for example, encode 6
                            // selects getKey(3). The client's cipher is set only after the key has
                            // been built without throwing.
                            val key = negoResponse.getKey(negoResponse.encode.toInt() shr 1)
                            val desUtils = DesUtils(key)
                            val encode = negoResponse.encode
                            client.desUtils = desUtils
                            client.cipherType = encode
                            0
                        } catch (e: Exception) {
                            e.printStackTrace()
                            -1
                        }
                    } else {
                        negoResult = -1
                    }
                    if (negoResult != 0) {
                        Logger.getInstance().writeLog("iwind", "LoginTask algorithmRequest fail")
                        client.shutdown()
                        return@login -1
                    }
                }
                val sessionId = client.clientId
                val engine = client.connection
                // Tries a session login on the engine first. Success there skips the explicit
                // SkyLoginRequest.
                if ((if (engine is SkyEngine) engine.loginWithSession(sessionId) else -1) == 0) {
                    client.running = true
                    client.resumeHeartbeat()
                    clearWaitLock()
                    return@login 0
                }
                // Fallback login: sends the session id and waits up to 10,000 ms for the reply.
                val request = SkyLoginRequest()
                request.setSession(client.clientId)
                val loginMessage: SkyMessage? = client.sendRequestSync(request, 10000L, false)
                if (loginMessage == null) {
                    Logger.getInstance().writeLog("iwind", "LoginTask mainSessionLogin response is null")
                    client.shutdown()
                    return@login -1
                }
                val response = SkyLoginResponse()
                if (!response.unSerialize(loginMessage.serializedData, loginMessage.length)) {
                    client.shutdown()
                    return@login -1
                }
                val retCode = response.retCode
                // On success the user id and socket handle come from the response. Any other
                // retCode shuts the client down and is returned as is.
                if (retCode == 0) {
                    client.running = true
                    client.sourceUserId = response.userId
                    client.socketHandle = response.socketHandle
                    client.resumeHeartbeat()
                    clearWaitLock()
                } else {
                    Logger.getInstance().writeLog("iwind", "LoginTask mainSessionLogin retCode is not ok")
                    client.shutdown()
                }
                retCode
            }
            // Only -1 causes a retry 1200 ms later. A retCode of 5, for example, broadcasts
            // LOGIN_FAIL and stops. With three failing servers, attempts run at 0, 1.2 s and 2.4
            // s, and the fourth run finds the list empty and broadcasts LOGIN_FAIL.
            if (loginResult == -1) { // 登录失败或者断线，稍后重连
                mSkyHandler!!.removeCallbacks(this)
                mSkyHandler!!.postDelayed(this, 1200)
            } else {
                sendBroadcast(if (loginResult == 0) LOGIN_SUCCESS else LOGIN_FAIL, null)
            }
        }
    }

    /**
     * With isHeXiSite this clears subscriptions on the caller's shared client as well.
     */
    fun clearAllSubscriber() {
        mSkyClient?.let { it.subscribeManager.subscriptions.removeAllElements() }
    }

    fun getSubscriber(subProtocol: Int): Subscription? {
        if (mSkyClient == null) return null
        return mSkyClient!!.getSubscription(subProtocol)
    }

    // 某功能模块注册状态监听器，获得IWIND状态
    fun interface StatusListener {
        fun onStatusChanged(status: Int)
    }

    /**
     * A Vector, because listeners are added and removed from other threads while sendBroadcast
     * iterates over a copy.
     */
    private val mStatusListeners = Vector<StatusListener>()

    /***
     * 注册状态监听
     * @param listener
     */
    fun registerStatusListener(listener: StatusListener) {
        // A listener registered while the client is ready receives LOGIN_SUCCESS at once.
        // Registering the same listener again adds no duplicate.
        if (mSkyClient != null && mSkyClient!!.isReady) listener.onStatusChanged(LOGIN_SUCCESS)
        if (!mStatusListeners.contains(listener)) mStatusListeners.add(listener)
    }

    /***
     * 解绑
     * @param listener
     */
    fun removeLister(listener: StatusListener) {
        mStatusListeners.remove(listener)
    }

    val isConnected: Boolean
        get() {
            // The shared connection's state is owned by SkyProcessor, so it is asked directly.
            if (isHeXiSite) {
                return SkyProcessor.instance.isConnected()
            }
            return mSkyClient != null && mSkyClient!!.isReady
        }

    /***
     * 新增订阅，IWIND独立通道不存在时返回-1
     * @param subProtocol
     * @return
     */
    fun newSubscriber(subProtocol: Byte): Int {
        // Returns the id assigned by the subscription manager, or -1 when there is no client.
        if (mSkyClient == null) return -1
        Logger.getInstance().writeLog("subscribe", " WM IWindSky newSubscriber 新增订阅 sub_class = $subProtocol")
        return SubscriptionRequest(mSkyClient!!.subscribeManager, subProtocol).subscriptionId
    }

    /**
     * 发送IWIND 请求
     *
     * @param data
     * @param withVersion 是否设置命令版本
     * @param version
     * @param timeout
     * @return
     */
    fun postImMessage(
        data: ClientRequestData?, withVersion: Boolean,
        version: Int, timeout: Int
    ): Int {
        if (data != null) {
            val client = mSkyClient
            if (client != null && client.isReady) {
                val commandId = data.commandId
                // The upper bits carry the app class; for example, appClass 3 and commandId 7 give
                // 3 × 1048576 + 7 = 3145735. This key matches the reply to its PendingRequest.
                val key = (data.appClass shl 20) + commandId

                // sky请求数据
                val rsp: SkyMessage = SkyRequestMessage(key, commandId, data.body, data.skylog)
                if (withVersion) {
                    rsp.header.setCmdVersion(version)
                }
                var pendingRequest: PendingRequest? = null
                // The pending request is registered before sending, so a fast reply can still find
                // its callback.
                if (data.receive != null) {
                    pendingRequest = PendingRequest(key, rsp)
                    pendingRequest.callback = data.receive as RequestCallback?
                    client.pendingRequests.addElement(pendingRequest)
                }
                // Whatever sendMessage returns is stored on the pending request and passed back to
                // the caller.
                val retryCount = client.sendMessage(rsp, true, timeout)
                if (pendingRequest != null) {
                    pendingRequest.retryCount = retryCount
                }
                return retryCount
            }
        }
        // 未连接时唤醒连接，本次请求直接失败
        awakeConnection()
        if (data != null) {
            val receive = data.receive
            // The failure reaches the callback synchronously, before this method returns -1.
            if (receive is ErrorCallback) {
                receive.onSkyError(-1, -1)
            }
        }
        return -1
    }

    /**
     * 发送请求 超时时间为默认值
     *
     * @param data
     * @return
     */
    fun postImMessage(data: ClientRequestData?): Int {
        // Uses the defaults: version 18 and a timeout of 10,000 ms.
        return postImMessage(data, true, 18, 10000)
    }

    /**
     * 发送请求 超时自定义
     * @param data
     * @param timeOut 毫秒
     * @return
     */
    fun postImMessage(data: ClientRequestData?, timeOut: Int): Int {
        return postImMessage(data, true, 18, timeOut)
    }

    /**
     * 不需要超时的
     * @param data
     * @return
     */
    fun postImMessageNoTimeout(data: ClientRequestData?): Int {
        // Passes -909 as the timeout instead of a duration.
        return postImMessage(data, true, 18, -909)
    }

    /**
     * Behaves exactly like postImMessageNoTimeout.
     */
    fun postImMessageWithOutTime(data: ClientRequestData?): Int {
        return postImMessage(data, true, 18, -909)
    }

    /**
     * Any exception from the notify is swallowed, so login success is never undone by it.
     */
    private fun clearWaitLock() {
        try {
            synchronized(waitObj) { Assist.notifyAll(waitObj) }
        } catch (e: Exception) {
        }
    }

    /**
     * The intent is limited to this app's package and dispatched through SocketConnectionManager.
     * Listeners are then called from a copy, so one can remove itself during its callback.
     */
    private fun sendBroadcast(status: Int, msg: String?) {
        val intent = Intent("wind.android.net.NETSTATUS_CHANGE")
        intent.setPackage(AppUtils.getAppPackageName())
        intent.putExtra("NET_TYPE", "SKY_IM")
        intent.putExtra("STATUS", status)
        intent.putExtra("RET_MSG", msg)
        SocketConnectionManager.Holder.instance.dispatchIntent(intent)
        for (listener in ArrayList(mStatusListeners)) listener.onStatusChanged(status)
    }

    /**
     * Holds the single instance; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    object SingletonHolder {
        @JvmField
        val instance = IWindSky()
    }

    companion object {
        const val LOGIN_SUCCESS = 0
        const val LOGIN_FAIL = -1

        @JvmStatic
        fun getInstance() = SingletonHolder.instance
        private const val IWIND_TEST = false // iwind调试开关
        /**
         * Used both as the client name and as the key for the plugin message handlers.
         */
        const val IWIND = "IWIND"
    }
}
