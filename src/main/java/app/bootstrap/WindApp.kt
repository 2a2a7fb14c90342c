/*
 * Bootstraps the Android application around a ScreenController. Construction sets up utilities,
 * preferences and logging, works out whether this is the main process, makes sure a
 * BaseApplication context exists, and registers configuration and app-status callbacks.
 * initialize() builds Initializer instances by reflection and attaches each one depth-first after
 * its declared dependencies, with cycle detection, skipping those not meant for the current
 * non-main process; it then calls onCreate on all of them. Companion accessors reach the config,
 * providers, services and application through a static instance that must be set before use. On a
 * configuration change the initializers are told, and if the effective language differs, contexts
 * are re-localized, IReInitConfig listeners are notified and the app relaunches.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.content.res.Resources
import app.common.ValueConsumer
import app.config.BaseConfig
import app.config.ScreenController
import app.global.AppGlobals
import app.launch.AppLauncher
import app.support.AppContext
import app.support.PreferenceStore
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.selmetix.init.component.BaseApplication
import com.selmetix.init.config.ConfigNotifyListener
import com.selmetix.init.config.IService
import com.selmetix.init.iface.IReInitConfig
import com.selmetix.init.iface.Initializer
import com.selmetix.init.iface.ProcessSet
import com.selmetix.log.crash.CrashHandler
import com.selmetix.log.log1.LogHelper
import com.selmetix.log.log2.WLog2
import com.selmetix.util.AppLanguageUtils

class WindApp(@JvmField val application: Application, @JvmField val config: ScreenController) {

    /**
     * Attached initializers keyed by class. Insertion order is attach order, and a key's presence
     * marks a class as done so it is never built twice.
     */
    private val initializers = mutableMapOf<Class<out Initializer>, Initializer>()

    private var initializerClasses = listOf<Class<out Initializer>>()

    /**
     * Current process name, falling back to the package name when the utility returns an empty
     * string.
     */
    private var processName = ""

    /**
     * True when processName equals the package name; non-main processes run only the initializers
     * whose ProcessSet admits them.
     */
    private var isMainProcess = true

    private var initialized = false

    init {
        Utils.init(application)
        // An existing PreferenceStore singleton is kept; a new one is created only when none
        // exists yet.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(application)
        }
        WLog2.init(application, WLog2.LogLevel.M_INFO)
        // The package name is the main process name, so the current process is compared with it.
        processName = ProcessUtils.getCurrentProcessName().ifEmpty { application.packageName }
        isMainProcess = processName == application.packageName
        // Creates and attaches a BaseApplication only if there is no instance or it has no
        // application context.
        if (BaseApplication.getInstance() == null || BaseApplication.applicationContext == null) {
            BaseApplication().attachBaseContext(application)
        }
        // The callback is registered once per application (also one that is itself a BaseApplication), so a
        // second construction adds no duplicate.
        if (instance?.application !== application) {
            application.registerComponentCallbacks(ConfigChangeCallback())
        }
        // Unlike the configuration callback above, this listener is added on every construction.
        AppUtils.registerAppStatusChangedListener(AppStatusListener())
    }

    companion object {
        /**
         * 是否为调试模式
         */
        @JvmField
        var debugMode = false

        /**
         * 全局单例
         */
        @JvmField
        var instance: WindApp? = null

        /**
         *  全局上下文
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var sApplication: Application? = null

        /**
         * 获取全局配置实例
         */
        @JvmStatic
        fun getConfig(): ScreenController {
            // These accessors throw a plain Exception while instance is unset, except
            // getApplication and isDebugMode, which fall back to other values.
            return instance?.config ?: throw Exception("WindApp not init")
        }

        /**
         * 获取对应的提供者
         */
        @JvmStatic
        fun <T> getComponent(tClass: Class<T>): T {
            val windApp = instance ?: throw Exception("WindApp not init")
            // Unchecked cast: config must be a BaseConfig or a ClassCastException is thrown; the
            // same class is passed as both arguments.
            return (windApp.config as BaseConfig).getProvided(tClass, tClass) as T
        }

        /**
         * 获取全局上下文
         */
        @JvmStatic
        fun getApplication(): Application {
            // Falls back from the instance's application to sApplication, then to the utility
            // library's global app.
            return instance?.application ?: sApplication ?: Utils.getApp()
        }

        /**
         * 获取此类的实例
         */
        @JvmStatic
        fun getInstance(): WindApp {
            return instance ?: throw Exception("WindApp not init")
        }

        /**
         * 获取对应的服务
         */
        @JvmStatic
        fun <T : IService?> getService(tClass: Class<T>): T {
            val windApp = instance ?: throw Exception("WindApp not init")
            return (windApp.config as BaseConfig).getProvided(tClass, tClass) as T
        }

        /**
         * 是否为调试模式
         */
        @JvmStatic
        fun isDebugMode(): Boolean {
            // Before an instance exists the static debugMode flag decides; afterwards the config's
            // isActive does.
            return instance?.config?.isActive ?: debugMode
        }

        /**
         * 通知指定类型的监听器
         */
        @JvmStatic
        fun <T : ConfigNotifyListener> registerListener(tClass: Class<T>, t: ValueConsumer<T>) {
            // Hands the consumer to the config's notifyListeners for tClass; the throw runs only
            // when instance is null.
            instance?.let { (it.config as BaseConfig).notifyListeners(tClass, t) }
                ?: throw Exception("WindApp not init")
        }
    }

    /**
     * Attaches the given initializers, each after its dependencies, then calls onCreate on each
     * in attach order.
     */
    fun initialize(classes: List<Class<out Initializer>>) {
        initializerClasses = classes
        for (clazz in initializerClasses) {
            // Each root gets a fresh cycle-detection set, while the shared initializers map lets
            // later roots skip what is already attached. For example, roots [A, B] with B
            // depending on A attach A once.
            initializeWithDependencies(clazz, HashSet())
        }
        for (initializer in initializers.values) {
            initializer.onCreate()
        }
        initialized = true
    }

    /**
     * In the main process the answer is always true; elsewhere the initializer must support all
     * processes or list this process name. A failure while querying is logged and treated as true.
     */
    private fun shouldInitialize(initializer: Initializer): Boolean {
        try {
            val processSet = ProcessSet()
            initializer.setSupportProcesses(processSet)
            return if (isMainProcess) {
                true
            } else {
                processSet.isSupportAllProcess || processSet.supportProcessesList.contains(processName)
            }
        } catch (tr: Throwable) {
            WLog2.log((instance?.application ?: sApplication ?: Utils.getApp()), WLog2.LogLevel.ERROR, "init", "initializer.name = ${initializer.javaClass.name}")
        }
        return true
    }

    private fun initializeWithDependencies(clazz: Class<out Initializer>, initializingSet: MutableSet<Class<out Initializer>>) {
        try {
            // A class still in the set is an ancestor in the current dependency chain, as in A ->
            // B -> A, so it is reported as a cycle.
            if (initializingSet.contains(clazz)) {
                throw IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", clazz.name))
            }
            if (initializers.containsKey(clazz)) {
                return
            }
            val initializer: Initializer
            try {
                initializingSet.add(clazz)
                // Needs an accessible no-argument constructor; any failure here is wrapped and
                // handled by the outer catch.
                initializer = clazz.getDeclaredConstructor().newInstance()
                if (!shouldInitialize(initializer)) {
                    return
                }
            } catch (tr: Throwable) {
                throw Exception(tr)
            }
            val dependenciesClazzList: MutableList<Class<out Initializer>> = ArrayList()
            try {
                // If dependencies() throws, the failure is logged and the initializer proceeds as
                // if it had no dependencies.
                dependenciesClazzList.addAll(initializer.dependencies())
            } catch (tr: Throwable) {
                try {
                    WLog2.log((instance?.application ?: sApplication ?: Utils.getApp()), WLog2.LogLevel.ERROR, "init", "doInitialize initializer.name = ${initializer.javaClass.name}")
                } catch (tr1: Throwable) {
                    throw Exception(tr1)
                }
            }
            try {
                // Dependencies are attached first, sharing the chain set so that cycles running
                // through them are caught.
                for (dependencyClass in dependenciesClazzList) {
                    if (!initializers.containsKey(dependencyClass)) {
                        initializeWithDependencies(dependencyClass, initializingSet)
                    }
                }
                if (LogConfig.verbose) {
                    WLog2.log(application, WLog2.LogLevel.M_INFO, "init", String.format("Initializing %s", clazz.name))
                }
                // The instance returned by attach is the one stored and later sent onCreate, not
                // necessarily the reflectively created one.
                val newInitializer = initializer.attach(application, config)
                if (LogConfig.verbose) {
                    WLog2.log(application, WLog2.LogLevel.M_INFO, "init", String.format("Initialized %s", clazz.name))
                }
                // Taking the class out of the chain set lets sibling paths reach it without a
                // false cycle; the map entry then marks it as done.
                initializingSet.remove(clazz)
                initializers[clazz] = newInitializer
            } catch (tr: Throwable) {
                throw Exception(tr)
            }
        } catch (ex: Exception) {
            // Shadows the companion flag. In debug mode the failure is rethrown, and wrapped again
            // by each recursive caller; otherwise it goes to CrashHandler and the loop in
            // initialize continues with the next root.
            val debugMode = if (instance == null) debugMode else instance?.config?.isActive
            if (debugMode == true) {
                throw Exception(ex)
            } else {
                CrashHandler.getInstance().reportException(ex)
            }
        }
    }

    /**
     * 配置改变时的监听，会自动初始化需要根据配置改变进行设置的工具类
     */
    private class ConfigChangeCallback : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Depends on the companion instance being set; the non-null assertion throws
            // otherwise.
            instance!!.run {
                for (initializer: Initializer in initializers.values) {
                    initializer.onConfigurationChanged(newConfig)
                }
                // Relaunch is skipped only when a localized context and a language type both exist
                // and the target locale equals the current resources locale; in every other case
                // the code falls through to the relaunch.
                val localizedContext = AppLanguageUtils.localizedContext
                if (localizedContext != null) {
                    val resources = localizedContext.resources
                    val languageType = AppLanguageUtils.currentLanguageType
                    if (resources != null && languageType != null) {
                        val locale = resources.configuration.locale
                        // 未指定语言时，系统为中文则用中文，否则用英文
                        val languageLocale = languageType.languageLocale ?: run {
                            // For example, a language type without a locale and a Chinese system
                            // locale give CHINESE, while a French system locale gives ENGLISH.
                            val systemLocale = Resources.getSystem().configuration.locale
                            if (AppLanguageUtils.isSameLocale(systemLocale, AppLanguageUtils.LanguageType.CHINESE.languageLocale)) {
                                AppLanguageUtils.LanguageType.CHINESE.languageLocale
                            } else {
                                AppLanguageUtils.LanguageType.ENGLISH.languageLocale
                            }
                        }
                        if (AppLanguageUtils.isSameLocale(languageLocale, locale)) {
                            // 语言未变化时无需重启
                            LogHelper.w("AppLanguageUtils", "isSameLanguage, but no change")
                            return
                        }
                    }
                }
                // Reapplies the saved language and publishes the resulting context to both global
                // holders before any listener is notified.
                val newContext = AppLanguageUtils.applySavedLanguage(application)
                AppGlobals.context = newContext
                AppContext.context = newContext
                (config as BaseConfig).notifyListeners(IReInitConfig::class.java, ReInitConfigListener)
                AppUtils.relaunchApp()
            }
        }

        /**
         * Low-memory and trim-memory events cause no action.
         */
        override fun onLowMemory() {

        }

        override fun onTrimMemory(level: Int) {
        }
    }

    private class AppStatusListener : Utils.OnAppStatusChangedListener {
        override fun onForeground(activity: Activity) {

        }

        override fun onBackground(activity: Activity) {
            // Each move of the app to the background calls AppLauncher.initToLevel with 4.
            AppLauncher.initToLevel(4)
        }
    }
}
