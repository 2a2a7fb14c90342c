/*
 * Keeps plugins grouped under a string type key in a process-wide singleton and passes login
 * lifecycle events to them. registerPlugin adds to a per-type list. Every reader copies that list
 * while holding the list's own monitor, then calls the plugins outside the lock. Each call is
 * wrapped in runCatching, so a plugin that throws, or is not of the expected interface, is skipped
 * instead of ending the loop. runReconnectCheck and refreshLoginMeta2 stop at the first non-zero
 * code or non-null meta, while the notify methods call every plugin.
 */
package com.selmetix.sky.login.plug

import android.os.SystemClock
import sky.client.SkyClient
import app.login.TraceMessage
import app.login.LoginWrapper
import app.login.meta.LoginMeta
import app.support.DomainLoop
import com.blankj.utilcode.util.StringUtils
import com.selmetix.sky.iface.ILoginPlugin
import com.selmetix.sky.iface.IRefreshLoginMetaPlugin
import com.selmetix.sky.iface.ISkyMsgHandlerPlugin
import com.selmetix.sky.iface.ISkyPlugin
import java.util.concurrent.ConcurrentHashMap

/**
 * Description: 插件集合, 按插件类型保存 [ISkyPlugin]
 */
class SkyPluginSet {

    /**
     * Lazily created singleton; the lazy delegate's default synchronized mode means concurrent
     * first callers share one instance.
     */
    companion object {
        @JvmStatic
        val instance: SkyPluginSet by lazy { SkyPluginSet() }
    }

    /**
     * Maps a type key to the plugins registered under it; each list is also the monitor guarding
     * its own contents.
     */
    @JvmField
    val pluginMap = ConcurrentHashMap<String, List<ISkyPlugin>>()

    /**
     * Adds plugin to the list kept under type ("ILoginPlugin", "IProxySkyPlugin",
     * "onSkyMessagePlugin", "IRefreshPlugin"); readers copy a list under its own monitor.
     */
    fun registerPlugin(type: String, plugin: ISkyPlugin) {
        // Lists created here are ArrayLists, which is why the cast to MutableList holds for them;
        // a second register of the same type reuses the stored list.
        val plugins = pluginMap.getOrPut(type) { ArrayList<ISkyPlugin>() } as MutableList<ISkyPlugin>
        synchronized(plugins) {
            // The contains check keeps each plugin at most once per type, so a repeated register
            // is a no-op.
            if (!plugins.contains(plugin)) plugins.add(plugin)
        }
    }

    fun notifyAfterLogin(type: Int, client: SkyClient, loginMeta: LoginMeta) {
        pluginMap["ILoginPlugin"]?.let { plugins ->
            val copyOf = ArrayList<ISkyPlugin>()
            // The copy is taken under the same monitor registerPlugin uses, so plugins can
            // register during a callback without a ConcurrentModificationException or running
            // under the lock.
            synchronized(plugins) {
                copyOf.addAll(plugins)
            }
            copyOf.let {
                it.map { plugin ->
                    runCatching {
                        val loginPlugin = plugin as ILoginPlugin
                        loginPlugin.afterSafeLogin(type, client, loginMeta)
                    }
                }
            }

        }
    }

    /**
     * Gives every ILoginPlugin its beforeSafeLogin call in registration order, with the same
     * copy-then-call pattern as notifyAfterLogin.
     */
    fun notifyBeforeLogin() {
        pluginMap["ILoginPlugin"]?.let { plugins ->
            val copyOf = ArrayList<ISkyPlugin>()
            synchronized(plugins) {
                copyOf.addAll(plugins)
            }
            copyOf.let {
                it.map {
                    runCatching {

                        val loginPlugin = it as ILoginPlugin
                        loginPlugin.beforeSafeLogin()
                    }

                }
            }
        }

    }

    /**
     * 依次执行登录插件的重连校验, 返回第一个非0的结果, 全部为0时返回0
     */
    fun runReconnectCheck(client: SkyClient, loginWrapper: LoginWrapper, loginMeta: LoginMeta): Int {
        var result = 0
        val startTime = SystemClock.elapsedRealtime()
        DomainLoop.runOnLoop(TraceMessage(startTime, "进入 >>> 登录后校验阶段 checkIsNeedToReconnected"))
        pluginMap["ILoginPlugin"]?.let { plugins ->
            val copyOf = ArrayList<ISkyPlugin>()
            synchronized(plugins) {
                copyOf.addAll(plugins)
            }
            copyOf.let {
                for (plugin in it) {

                    // If a plugin throws, result is not reassigned, so it stays 0 from the
                    // previous round and the plugin counts as passing.
                    runCatching {
                        val loginPlugin = plugin as ILoginPlugin
                        result = loginPlugin.checkIsNeedToReconnected(client, loginWrapper, loginMeta)
                        if (result != 0) {
                            val msg = " plugin = ${plugin.javaClass} 校验失败"
                            DomainLoop.runOnLoop(TraceMessage(SystemClock.elapsedRealtime(), msg))
                        }
                    }

                    // Example: plugins returning 0, 3, 5 give 3, and the third plugin is never
                    // asked.
                    if (result != 0) return result

                }
            }
        }
        return result

    }


    /**
     * Returns the message-handler plugins whose supportSkyType matches type ignoring case; an
     * unknown type or an empty registry gives an empty list.
     */
    fun getMessageHandlers(type: String): List<ISkyMsgHandlerPlugin> {
        val handlers = ArrayList<ISkyMsgHandlerPlugin>()
        pluginMap["onSkyMessagePlugin"]?.let { plugins ->
            val pluginList = synchronized(plugins) { ArrayList<ISkyPlugin>(plugins) }
            if (pluginList.size > 0) {
                for (plugin in pluginList) {
                    runCatching {
                        if (plugin is ISkyMsgHandlerPlugin && StringUtils.equalsIgnoreCase(type, plugin.supportSkyType())) {
                            handlers.add(plugin)
                        }
                    }

                }
            }
        }
        return handlers
    }

    /**
     * Asks the IRefreshPlugin plugins in order for a replacement meta and returns the first
     * non-null one, or null when all return null or fail.
     */
    fun refreshLoginMeta2(oldMeta: LoginMeta): LoginMeta? {
        var newMeta: LoginMeta? = null
        pluginMap["IRefreshPlugin"]?.let { plugins ->
            val copyOf = ArrayList<ISkyPlugin>()
            synchronized(plugins) {
                copyOf.addAll(plugins)
            }
            copyOf.let { list ->
                for (plugin in list) {

                    runCatching {
                        var refreshPlugin = plugin as IRefreshLoginMetaPlugin
                        newMeta = refreshPlugin.refreshLoginMeta(oldMeta)
                    }
                    if (newMeta != null) return newMeta
                }
            }
        }
        return newMeta
    }

}
