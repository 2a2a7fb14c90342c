/*
 * Reads the ShellWebView section of the SystemProps.json asset into a ShellConfig during attach
 * and keeps it in the companion object, where getShellConfig hands it out. In onCreate it
 * registers itself as a socket status listener, registers SHELL_FACTORY with WebViewPool, and
 * registers three share platforms. It declares SkyInit as its only dependency and adds a
 * ":webProcess" process name to the supported process set. All of its network and socket status
 * callbacks are empty, and onInterruptFirstLoginCall always returns false.
 */
package wind.deposit.bussiness.dradebex.cache

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.alibaba.fastjson.JSONObject
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.sky.SkyInit
import app.bootstrap.WindApp
import app.config.ScreenController
import app.sky2.SocketConnectionManager
import app.sky2.status.NetStatusListener
import app.sky2.network.NetworkStatus
import h.m.s.util.CommonUtil2
import app.support.AssetConfig
import app.share.ShareManager
import app.share.params.ShareKeys
import app.share.params.ShareParams
import com.selmetix.share.config.PlatformName
import wind.deposit.bussiness.dradebex.PresenterWebView

/**
 * 壳 初始化，创建缓存池等,本地文件对象,初始化接口等
 */
 open class ShellInit : Initializer,NetStatusListener {


    /**
     * If any step fails, the default config is kept: a missing asset, a missing key, a null parse
     * result, or a cast that throws. A JSONObject value is turned back into a string and parsed
     * into a ShellConfig. Any other value must already be a ShellConfig instance, or the cast
     * throws and the exception is only printed.
     */
    override fun attach(base: Context, config: ScreenController): Initializer {
        // 从 SystemProps.json 读取 ShellWebView 配置，读取不到时使用默认配置
        var shellConfig: ShellConfig = S_DEFAULT_SHELL_CONFIG
        val shellConfigJson = AssetConfig.getJson("SystemProps.json")
        shellConfigJson?.let {
            val shellConfigObj = shellConfigJson["ShellWebView"]
            shellConfigObj?.let {
                var newShellConfig: ShellConfig? = null
                if (shellConfigObj is JSONObject) {
                    newShellConfig = CommonUtil2.parseJsonBean(shellConfigObj.toString(), ShellConfig::class.java)
                } else {
                    try {
                        newShellConfig = ShellConfig::class.java.cast(shellConfigObj)
                    } catch ( e:java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                newShellConfig?.let {
                    shellConfig = it
                }
            }
        }
        sShellConfig = shellConfig
        return this
    }

    /**
     * Returns a new list whose only entry is SkyInit, so SkyInit is the only initializer this one
     * declares as a dependency.
     */
    override fun dependencies(): MutableList<Class<out Initializer>> {
       val list  =  ArrayList<Class<out Initializer>>()
        list.add( SkyInit::class.java )
        return list
    }

    override fun onCreate() {
        // This adds this object as a listener, but every status callback below is empty, so the
        // registration has no visible effect.
        SocketConnectionManager.Holder.instance.addListener(this)
        // Lets WebViewPool create PresenterWebView instances through SHELL_FACTORY.
        WebViewPool.registerCacheFactory(SHELL_FACTORY)
        // The share channels the web pages use: WeChat, Moments and Weibo.
        ShareManager.registerPlatform(getApp(), ShareParams(PlatformName.WeChat).put("appId", ShareKeys.appId).put("appSecret", ShareKeys.appKey))
        ShareManager.registerPlatform(getApp(), ShareParams(PlatformName.WeChatMoment).put("appId", ShareKeys.appId))
        ShareManager.registerPlatform(getApp(), ShareParams(PlatformName.Weibo))
    }

    override fun setSupportProcesses(processSet: ProcessSet) {
        val app = getApp()
        // The process name is the package name plus a suffix, so a package named app.example gives
        // "app.example:webProcess".
        processSet.supportProcessesList.add(app.packageName+":"+"webProcess")
    }

    override fun onTerminate() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onSkyLoginResp(resp: Int) {

    }

    override fun onCosmosStatusChange(status: Int, msg: String) {

    }

    override fun onImSkyStatusChange(status: Int, store: String) {

    }

    override fun onNetWorKStatusChange( newStatus:NetworkStatus, status:Int, oldStatus:Int) {

    }

    override fun onSkySiteChanged(oldHost: SkyServerBlock, newHost: SkyServerBlock) {

    }

    override fun onInterruptFirstLoginCall(interruptCall: Boolean, code: Int): Boolean {
        return false
    }

    override fun onSkyStatusChange(status: Int, store: String) {

    }

    override fun onSpeedStatusChange(quality: Int, latencyLevel: String) {

    }

    companion object {

        /**
         * Written by every attach call, either with the parsed config or with the default, and
         * read only through getShellConfig.
         */
        private var sShellConfig: ShellConfig? = null
        private val S_DEFAULT_SHELL_CONFIG = ShellConfig()
        @JvmField
        val SHELL_FACTORY: WebViewFactory<PresenterWebView> = object : WebViewFactory<PresenterWebView> {

            override fun preLoadUrl(url: String) {}
            override fun createWebView(context: Context): PresenterWebView {
                return PresenterWebView(context)
            }

            override val type: Class<PresenterWebView> = PresenterWebView::class.java


            // This factory reports a maximum cache count of 3, and its preLoadUrl does nothing.
            override val cacheMaxCount: Int
                get() = 3
        }

        @JvmStatic
        fun getApp(): Application {
            return WindApp.getApplication()
        }

        @JvmStatic
        fun getConfig(): ScreenController{
            return WindApp.getConfig()
        }

        @JvmStatic
        fun getShellConfig(): ShellConfig {
            // Before attach has run, this returns the shared default instance instead of null.
            return sShellConfig?: S_DEFAULT_SHELL_CONFIG
        }
    }
}
