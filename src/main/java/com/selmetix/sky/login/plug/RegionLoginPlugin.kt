/*
 * Refreshes the user's region over HTTP before a secure login and, when the current server's IP is
 * not among the addresses listed for the pool node, logs in again against those addresses.
 * checkIsNeedToReconnected runs requestUserRegion first and then checkSkyAddress, and it returns
 * checkSkyAddress's code to the caller. After a successful login under command name "S12",
 * afterSafeLogin loads account data. It applies a cached copy at once and refreshes that copy in
 * the background ten seconds later. The region and its timestamps are kept in PreferenceStore, and
 * listener hears about region changes.
 */
package com.selmetix.sky.login.plug

import android.os.SystemClock
import android.text.TextUtils
import app.login.agreement.LoginAgreementHelper
import app.sky2.ServerList
import sky.client.SkyClient
import app.login.LogRecordEvent
import app.login.TraceMessage
import app.login.LoginWrapper
import app.login.meta.LoginMeta
import app.login.meta.PlainLoginMeta
import h.m.s.util.CommonUtil2
import app.support.CallbackTask
import app.support.DomainLoop
import app.support.PreferenceStore
import app.httplog.HttpRequest
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.api.data.AuthData
import com.selmetix.sky.api.protocol.request.GetAccountDataReq
import com.selmetix.sky.api.protocol.response.GetAccountDataRes
import com.selmetix.sky.iface.ILoginPlugin
import okhttp3.Call
import okhttp3.Request
import java.util.concurrent.TimeUnit

open class RegionLoginPlugin : ILoginPlugin {

    companion object {
        /*** 获取用户区域信息*/
        @JvmField
        var GET_REGION_AND_IP = "https://" + ServerList.wxHost +"/baseweb/api/region/"
        const val V6_IP = "203.0.113.23"
        const val GET_REGION_AND_IP_V6 = "https://203.0.113.23/baseweb/api/region/"
    }

    /**
     * Called only from requestUserRegion, and only when a freshly fetched region differs from the
     * stored one; oldRegion is -1 when nothing was stored before.
     */
    interface RegionChangeListener {
        fun onRegionChanged(oldRegion: Int, newRegion: Int)
    }

    /**
     * When null, a region change is still stored, but no one is told; the callback runs on
     * whatever thread called checkIsNeedToReconnected.
     */
    var listener: RegionChangeListener? = null


    // 当前服务器不在 sky pool 中时，依次用 pool 中的地址重新登录
    private fun checkSkyAddress(client: SkyClient, loginWrapper: LoginWrapper, host: SkyServerBlock, meta: LoginMeta): Int {
        // Every early return of 0 means no reconnect is needed: timeout 1 or 2, logging enabled,
        // no authData, or a config timeout other than 0 or 4.
        if(meta.timeout == 2 || meta.timeout == 1){
            return 0
        }

        if (SkyInitApi.config.isLogEnabled) {
            return 0
        }
        val authData = client.authData ?: return 0
        // The retry login sends the session id as its message, so without one it returns -1
        // instead of 0.
        if (TextUtils.isEmpty(authData.sessionId)) {
            return -1
        }

        val timeoutMillis = SkyInitApi.config.timeoutMillis
        if(timeoutMillis != 0 && timeoutMillis != 4){
            return 0
        }

        // Takes the first node whose name matches skyPoolMobileName, ignoring case; with no match,
        // a null address and port 0 go to the parser.
        val serverNode = authData.ServerNodes.firstOrNull { ServerList.skyPoolMobileName.equals(it.ServerName, true) }
        val addresses = LoginAgreementHelper.parseServerAddresses(serverNode?.Address, serverNode?.Port?:0, host)
        if (addresses == null || addresses.isEmpty()) {
            return 0
        }
        // Compares only the IP, ignoring case and port, so the same host on another port still
        // counts as inside the pool.
        val exists = addresses.any { StringUtils.equalsIgnoreCase(it.ip, host.ip) }
        if (exists) {
            return 0
        }
        DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "当前登录不在 sky pool 中，重新登录"))
        // The retry reuses the session id and copies autoSave and autoLogin from the original
        // meta, so every attempt below sends the same request.
        val plainLoginMeta = PlainLoginMeta()
        plainLoginMeta.message = authData.sessionId
        plainLoginMeta.autoSave = meta.meta.autoSave
        plainLoginMeta.autoLogin = meta.meta.autoLogin

        var ret = -1
        // Each pool address takes the host's site flag if it has none, records the original
        // host:port as its father node and takes the host's isp. client.serverBlock is switched
        // before each attempt, and the loop stops at the first 0.
        for (addr in addresses) {
            if (addr.getSiteFlag().isNullOrEmpty()) addr.setSiteFlag(host.getSiteFlag())
            addr.setFatherNode(host.ip + ":" + host.port)
            addr.isp = host.isp
            client.serverBlock = addr

            ret = loginWrapper.login(client, plainLoginMeta)
            if (ret == 0) {
                break
            }
        }
        // If every pool address fails, the original host is restored and tried once more, and that
        // result is returned; for example, three failed pool logins followed by a successful host
        // login return 0.
        if (ret != 0) {
            client.serverBlock = host
            ret = loginWrapper.login(client, plainLoginMeta)
        }
        return ret
    }

    /**
     * Both steps block: the region lookup waits on an HTTP call and the address check may run
     * several logins. The !! throws if no server block is set.
     */
    override fun checkIsNeedToReconnected(client: SkyClient, loginWrapper: LoginWrapper, loginMeta: LoginMeta): Int {
        requestUserRegion(client, client.authData)
        return checkSkyAddress(client, loginWrapper, client.serverBlock!!, loginMeta)
    }

    /**
     * Runs the account-region check only after a login that returned 0, and only when the
     * configured command name is "S12".
     */
    override fun afterSafeLogin(errCode: Int, client: SkyClient, loginMeta: LoginMeta) {
        if (errCode == 0) {
            if ("S12".equals(SkyInitApi.config.commandName)) {
                requestAccountRegion(client)
            }
        }
    }

    /**
     * Asks for ACCOUNT_KEYS of the source user with a timeout argument of 10000. It pairs keys
     * with values by position, so keys [A, B] and values [x, y] give A→x and B→y. Any null
     * response, parse failure, retCode other than 1, or empty or uneven lists returns false with
     * an empty cache.
     */
    private fun getAccountDataRes(client: SkyClient): Pair<Boolean, AccountDataCache> {
        val getAccountDataReq = GetAccountDataReq()
        getAccountDataReq.userid = client.sourceUserId
        getAccountDataReq.keys = AccountDataCache.ACCOUNT_KEYS
        val accountDataResponse = client.sendRequestSync(getAccountDataReq, 10000, false)
        if (accountDataResponse != null) {
            val getAccountDataRes = GetAccountDataRes()
            if (getAccountDataRes.unSerialize(accountDataResponse.serializedData, accountDataResponse.length)) {
                if (getAccountDataRes.retCode == 1) {
                    if (getAccountDataRes.keys.isNotEmpty() && getAccountDataRes.values.isNotEmpty() && getAccountDataRes.keys.size == getAccountDataRes.values.size) {
                        val accountDataCache = AccountDataCache()
                        var index = 0
                        for (key in getAccountDataRes.keys) {
                            accountDataCache.accountDateMap[key] = getAccountDataRes.values[index++]
                        }
                        return true to accountDataCache
                    }
                }
            }
        }
        return false to AccountDataCache()
    }

    private fun requestAccountRegion(client: SkyClient) {
        DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "进入 >>> 内外资校验"))
        if (client.authData == null) {
            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "退出 >>> 内外资校验 authdata 为null"))
            return
        }
        val cache = AccountDataCache.loadCache(client.sourceUserId)
        // With no cache or an outdated one, the fetch is synchronous. OVERSEALOGINLIMIT is applied
        // only when non-empty, and the cache is saved only when the fetch succeeds.
        if (cache == null || cache.isOutDate()) {
            val getResult = getAccountDataRes(client)
            if (getResult.first) {
                val overseaLimit = getResult.second.getValue("OVERSEALOGINLIMIT")
                if (!overseaLimit.isNullOrEmpty()) {
                    LoginAgreementHelper.saveRegion(overseaLimit)
                }
                AccountDataCache.saveCache(client.sourceUserId, getResult.second)
                DomainLoop.runOnLoop(LogRecordEvent(SystemClock.elapsedRealtime(), "资金账号类型-查询部分权限", "result=${getResult.second}"))
            }
        } else {
            // The cached value is applied right away. The delayed refresh below only rewrites the
            // cache and does not call saveRegion, so a changed value takes effect on a later
            // login.
            val overseaLimit = cache.getValue("OVERSEALOGINLIMIT")
            if (!overseaLimit.isNullOrEmpty()) {
                LoginAgreementHelper.saveRegion(overseaLimit)
            }
            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), "内外资校验 >>> 缓存 result $cache"))
            //stale while revalidate
            ThreadUtils.executeByCpuWithDelay(CallbackTask(Runnable {
                val getResult = getAccountDataRes(client)
                if (getResult.first) {
                    val oldCache = AccountDataCache.loadCache(client.sourceUserId)
                    // Saves only when there is no cache, the cache is outdated or the values
                    // differ, which avoids rewriting an identical cache.
                    if ((null == oldCache || oldCache.isOutDate() || !getResult.second.equalsValue(oldCache))) {
                        AccountDataCache.saveCache(client.sourceUserId, getResult.second)
                    }
                }
            }), 10L, TimeUnit.SECONDS)
        }
    }

    // 获取用户ID区域信息
    private fun requestUserRegion(iSkyClient: SkyClient, iAuthData: AuthData?) {
        DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), " 尝试获取用户是否处于海外地区 "))
        if(iAuthData == null){
            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), " 离开requestUserRegion authData is null"))
            return
        }

        // The timestamp key is per UserID, but the region key is shared. A lookup is skipped only
        // if this user fetched within 6 hours (21,600,000 ms) and some region is stored.
        val lastRegionUpdateTime = PreferenceStore.getInstance().getLong("SKYPOOL_TEST_REGION" + iAuthData.UserID, 0L)
        if (System.currentTimeMillis() - lastRegionUpdateTime <= 1000 * 60 * 60 * 6L && PreferenceStore.getInstance().prefs.getInt("KEY_SKY_REGION_STR", -1) != -1) {
            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), " 跳过区域ip获取 "))
        } else {
            // Uses a random address for wxHost and sends the UserID as accid.
            val addr: String = ServerList.getInstance().pickRandomAddress(ServerList.wxHost)
            var url = "$addr/baseweb/api/region?accid="
            url += iAuthData.UserID
            val httpRequest = HttpRequest(url)
            var responseBodyStr = ""
            try {
                val request: Request = Request.Builder().url(url).build()
                val ex: Call = httpRequest.client.newCall(request)
                val response = ex.execute()
                // A non-success response is closed and leaves the body empty, and so does an
                // exception. In both cases nothing is stored and the next call tries again.
                if (response.isSuccessful) responseBodyStr = response.body()!!.string() else response.close()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.getInstance().saveThrowableLog("http异常 execute=>>> ", e)
            }
            if (!TextUtils.isEmpty(responseBodyStr)) {
                val json: JSONObject? = CommonUtil2.parseJsonObject(responseBodyStr)
                if (null != json) {
                    // With fastjson's getIntValue, a missing "region" field reads as 0 and is
                    // stored like any other value.
                    val region: Int = json.getIntValue("region")
                    val oldRegion = PreferenceStore.getInstance().prefs.getInt("KEY_SKY_REGION_STR", -1)
                    val preferenceStore = PreferenceStore.getInstance()
                    preferenceStore.editor.putInt("KEY_SKY_REGION_STR", region)
                    preferenceStore.editor.commit()
                    // The timestamp is written only after the JSON parses, so a failed lookup is
                    // not throttled by the 6-hour window.
                    PreferenceStore.getInstance().putLong("SKYPOOL_TEST_REGION" + iAuthData.UserID, System.currentTimeMillis())
                    DomainLoop.runOnLoop(LogRecordEvent(SystemClock.elapsedRealtime(), "IP区域检测", "用户地域 region=$region"))
                    // The first successful fetch also notifies the listener, with oldRegion -1,
                    // unless the fetched region is itself -1.
                    if (oldRegion != region) {
                        listener?.onRegionChanged(oldRegion, region)
                    }
                }
            }
        }

        DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), " 离开requestUserRegion "))
    }

    override fun beforeSafeLogin() {
        //nothing todo
    }
}
