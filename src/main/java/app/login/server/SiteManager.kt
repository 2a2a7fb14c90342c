/*
 * Keeps the ordered list of login sites inside serverCache, rebuilds and sorts it on demand, and
 * persists the site chosen for login. getServerList re-reads the stored login type; for types 1, 2
 * and 4 it returns that type's test list unchanged, otherwise it probes IPv6 off the main thread,
 * rebuilds cachedSites when needed, sorts it and makes its head currentServer. selectSite stores a
 * recommended list, sets cacheLoaded so the next getServerList rebuilds, and schedules a re-login
 * when the preferred site differs from the current one. setCurrentSite and clearPreferredAddress
 * write or remove the persisted V4/V6 address, and every change to cachedSites synchronizes on
 * that list object.
 */
package app.login.server

import android.os.Looper
import android.os.SystemClock
import app.report.ExceptionReporter
import app.login.SiteLog
import app.login.agreement.LoginAgreementHelper
import app.sky2.ReLoginTask
import h.m.s.util.CommonUtil2
import app.support.LiteCache
import app.support.PreferenceStore
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.log.log1.Logger
import com.selmetix.log.log2.WLog2
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.login.site.IpType
import java.util.Arrays
import java.util.Collections

/**
 * 服务器站点管理器
 * 职责：站点列表的获取与排序、首选地址的持久化缓存
 */
object SiteManager {
    /** The name 25 callers reach the site manager by (Java sees a static field). */
    @JvmField
    val instance: SiteManager = this


    @JvmField
    val serverCache = SiteLoader()   // 服务器缓存
    @JvmField
    var loginType = 0 // 登录类型

    /**
     * Runs once, on first access to the object, so loginType holds the stored "sky_tag" value (0
     * when absent) before any query.
     */
    init {
        loadLoginType()
    }

    // ======================== 公开查询 ========================

    /** 获取当前生效站点 */
    fun getCurrentSite(): SkyServerBlock? = serverCache.firstSite

    /** 获取当前站点标识 */
    fun getSiteFlag(): String = getCurrentSite()?.getSiteFlag() ?: ""

    /**
     * 获取排序后的站点列表
     * 按支持的IP类型排序，登录类型为1、2、4时直接返回对应类型的站点列表
     */
    fun getServerList(): List<SkyServerBlock> {
        // Re-read on every call so that a changed preference takes effect without a restart.
        loadLoginType() // 动态更新登录类型

        // 登录类型为1、2、4时，直接返回该类型对应的站点列表
        if (loginType == 1 || loginType == 2 || loginType == 4) {
            // This list is neither cached nor sorted, and currentServer is left untouched.
            val allServers = LoginAgreementHelper.getTestServers(loginType)
            val log =
                "" + loginType + "" + allServers.firstOrNull()

            ExceptionReporter.report(SystemClock.elapsedRealtime(), log)
            return allServers
        }

        //在主线程的时候,不检测IPv6
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // No probe runs here, so v6Flag keeps whatever value an earlier background call left.
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[站点管理]-IPV6检测: 禁止主线程检测ipv6是否可用"
            )
        } else {
            val time = SystemClock.elapsedRealtime()
            //检测IPv6是否可用
            try {
                // If the probe throws, v6Flag keeps its previous value.
                serverCache.v6Flag = serverCache.isAnySiteReachable(400)
            } catch (e: Exception) {
                Logger.getInstance().printStackTrace(e)
            }
            val wrapper = "" +  serverCache.v6Flag
            WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", "[站点管理-耗时" + (SystemClock.elapsedRealtime() - time) + "" + wrapper)
        }

        val ipv6 = serverCache.v6Flag

        // This is the force type that the rebuild check compares with the one the list was last
        // built for.
        val forceIndex = serverCache.getForceSiteType()
        synchronized(serverCache.cachedSites) {
            // Rebuild when the list is empty, when selectSite or clearPreferredAddress has set
            // cacheLoaded, or when the force type has changed. For example, a list built under
            // type 0 is rebuilt once type 1 is forced, and retryCount then becomes 1.
            if (serverCache.cachedSites.isEmpty() || serverCache.cacheLoaded || forceIndex != serverCache.retryCount) {
                serverCache.retryCount = forceIndex
                serverCache.cacheLoaded = false
                val sites = ArrayList<SkyServerBlock>()
                // Loaded once and passed to both builds; the entries built with true come first,
                // and the stable sort below keeps that order among sites of equal rank.
                val loadedSites = serverCache.loadSites(0)
                sites.addAll(
                    LoginAgreementHelper.buildServerList(
                        loadedSites,
                        true,
                        forceIndex
                    )
                )
                sites.addAll(
                    LoginAgreementHelper.buildServerList(
                        loadedSites,
                        false,
                        forceIndex
                    )
                )

                //过滤掉 enable 为 false 的 站点
                val enabledSites = sites.filter { it.enable }
                // The list is filled in place rather than replaced, because the list object itself
                // is the lock that the other methods use.
                serverCache.cachedSites.clear()
                serverCache.cachedSites.addAll(enabledSites)
            }

            // An explicit ipType overrides the probe, and only an unset type falls back to v6Flag.
            val useIpv6First = when (serverCache.ipType) {
                IpType.IPV6 -> true
                IpType.IPV4 -> false
                else -> ipv6
            }
            // The sort runs on every call, even without a rebuild, so a change in v6Flag reorders
            // the existing list.
            Collections.sort(
                serverCache.cachedSites,
                Ipv6PreferenceComparator(useIpv6First)
            )
            serverCache.currentServer = CommonUtil2.getOrNull(serverCache.cachedSites, 0)
            val wrapper =
                "" + Arrays.toString(
                    serverCache.cachedSites.toTypedArray()
                )
            WLog2.log(
                SkyInitApi.context,
                WLog2.LogLevel.M_INFO,
                "sky_login",
                "[站点管理]-生成登录列表顺序:$wrapper"
            )
            // Callers get a copy, so they cannot change the cached list outside the lock.
            return serverCache.cachedSites.toMutableList()
        }

    }

    /** 根据运营商获取对应站点 */
    fun findByIsp(isp: Int): SkyServerBlock? {
        synchronized(serverCache.cachedSites) {
            // Returns the first match in the current sorted order, or null if no site has that
            // isp.
            return serverCache.cachedSites.firstOrNull { it.isp == isp }
        }
    }

    /**
     * 是否需要站点校验
     * 登录类型为1、2、4时不校验
     */
    fun needsSiteCheck(): Boolean {
        // Uses the cached loginType, so it reflects the last loadLoginType call. The set 1, 2, 4
        // is the same one that makes getServerList return the test list.
        return loginType != 1 && loginType != 2 && loginType != 4
    }

    /** 判断站点是否在当前登录类型对应的站点列表中（按ip和端口匹配） */
    fun isLoginTypeServer(block: SkyServerBlock): Boolean {
        val prefs = PreferenceStore.getInstance()
        var found = false
        // Reads "sky_tag" fresh instead of loginType. A match needs both ip and port, and the loop
        // stops at the first hit.
        val list = LoginAgreementHelper.getTestServers(prefs.getInt("sky_tag", 0)) as ArrayList<SkyServerBlock>
        for (i in 0 until list.size) {
            val item = list[i]
            if (block.ip == item.ip && block.port == item.port) {
                found = true
                break
            }
        }
        return found
    }

    /** A forced site is set (config or the forceSite files): no automatic site change. */
    fun isForceSite(): Boolean = serverCache.getForceSiteType() != 0

    /** The forced site is NJ (type 1, windserver_nj.json): only NJ is asked. */
    fun useNjSiteOnly(): Boolean = serverCache.getForceSiteType() == 1

    fun isLoginTypeOne(): Boolean{
        return loginType == 1
    }

    /**
     * Updates the shared field as well as returning the value.
     */
    fun loadLoginType(): Int{
        loginType = PreferenceStore.getInstance().getInt("sky_tag", 0)
        return loginType
    }




    // ======================== 站点切换 ========================


    /**
     * 选择指定站点
     */
    @JvmStatic
    fun selectSite(siteManager: SiteManager, serverList: List<SkyServerBlock>) {
        try {
            // With an empty list nothing changes: neither the recommended list nor the rebuild
            // flag.
            if (serverList.isEmpty()) {
                //获取不到站点,直接返回.不执行任何操作
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    ""
                )
                return
            }


            //检查是否需要进行校验
            val gateway = siteManager.needsSiteCheck()
            var forcedSite = false
            if (gateway) {
                forcedSite = serverCache.getForceSiteType() != 0
            }

            // Login types 1, 2 and 4, and any forced site, leave the current site alone.
            if (!gateway || forcedSite) {
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    "[站点管理]-[检测推荐首选站点与登录站点是否一致]-不满足校验条件,当前为强制站点=$forcedSite"
                )
                return
            }


            //记录推荐站点列表,并标记下次重新生成登录列表
            synchronized(serverCache.cachedSites) {
                // Setting this flag makes the next getServerList rebuild cachedSites.
                serverCache.cacheLoaded = true
                serverCache.recommendedSites.clear()
                serverCache.recommendedSites.addAll(serverList)
            }

            //获取首选站点: 可用且与当前IPv6状态一致的第一个站点
            val ipv6 = serverCache.v6Flag
            // The preferred site is the first enabled site whose IPv6 flag matches v6Flag. For
            // example, with v6Flag false and [A(v6), B(v4)], B is chosen.
            val filterSites = serverList.filter { it.enable && ipv6 == it.isIpv6() }
            if (filterSites.isEmpty()) {
                WLog2.log(
                    SkyInitApi.context,
                    WLog2.LogLevel.M_INFO,
                    "sky_login",
                    "[站点管理]-[检测推荐首选站点与登录站点是否一致]-当前条件无可以推荐站点"
                )
                return
            }
            val site = filterSites[0]

            //获取当前登录的站点
            val currentSite = siteManager.getCurrentSite()

            //如果为空,直接返回
            if (null == currentSite) {
                return
            }

            // On a mismatch, the current session moves to the preferred site, which is marked
            // isBackup, and a ReLoginTask is posted to the processor's looper.
            if (!currentSite.isSameObj(site)) {
                //将当前登录的站点的session 设置到首选站点中
                site.setSession(currentSite.getSession())
                site.isBackup = true
                val wrapper =
                    "[站点管理]-[推荐首选站点与登录站点不一致]-" + "当前登录站点=" + currentSite + "" + site
                WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", wrapper)
                //触发重新登录
                val processor = SkyProcessor.instance
                processor.runOnLooper(ReLoginTask(processor))
            }else{
                val wrapper =
                    "[站点管理]-[推荐首选站点与登录站点一致]-" + "当前登录站点=" + currentSite + "" + site
                WLog2.log(SkyInitApi.context, WLog2.LogLevel.M_INFO, "sky_login", wrapper)
            }
        } catch (e: Exception) {
        }
    }



    /** 清除当前站点与首选地址缓存，下次获取时重新生成站点列表 */
    fun clearPreferredAddress() {
        synchronized(serverCache.cachedSites) {
            // Both fields are changed under the list lock, so a concurrent getServerList sees them
            // together and rebuilds on its next call.
            serverCache.currentServer = null
            serverCache.cacheLoaded = true
        }
        LiteCache.remove("PRE_ADDRESS_STRING_V6")
        LiteCache.remove("PRE_ADDRESS_STRING_V4")
    }

    /**
     * 设置当前站点并持久化对应的首选地址
     * 根据站点类型写入不同的磁盘缓存
     */
    fun setCurrentSite(site: SkyServerBlock) {
        // Set for every login type, while the list reorder and persistence below happen only when
        // needsSiteCheck is true.
        this.serverCache.currentServer = site
        if (this.needsSiteCheck()) {

            //只在需要站点校验时更新站点列表
            synchronized(
                serverCache.cachedSites
            ) {
                // Matches by ip alone, so an entry with the same ip but a different port is also
                // replaced. For example, [A(ip1), B(ip2)] becomes [C, A] when C has ip2.
                val temp =
                    serverCache.cachedSites.stream()
                        .filter {
                            CommonUtil2.isEqualText(
                                it.ip,
                                site.ip
                            )
                        }
                        .findFirst()

                if (temp.isPresent) {
                    serverCache.cachedSites.remove(temp.get())
                }
                //当前站点放到列表首位
                serverCache.cachedSites.add(0, site)
            }

            try {
                // The timestamp is set only once, so persisting the same site again keeps its
                // first createTime.
                if (site.createTime == 0L) site.createTime =
                    System.currentTimeMillis()
                val nodeStr: String? = CommonUtil2.toJsonTyped(site)
                SiteLog.log("" + site)
                // The key follows the site's address family, so one V6 and one V4 address can be
                // stored at once; clearPreferredAddress removes both.
                if (site.isIpv6()) {
                    LiteCache.putString("PRE_ADDRESS_STRING_V6", nodeStr)
                } else {
                    LiteCache.putString("PRE_ADDRESS_STRING_V4", nodeStr)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
