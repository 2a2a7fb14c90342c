/*
 * Supplies app-wide configuration for the AppInfo and ScreenController contracts, mostly by
 * delegating to ClientDelegates and ConfigLoader. It derives version parts from the installed
 * version name and device details from a system property and /proc/meminfo. It also keeps two
 * concurrent registries: keyed value suppliers that are read back with a type check, and listener
 * lists per listener class. Each list is copied before notification so callbacks run without
 * holding its lock.
 */
package app.config

import android.content.Context
import android.os.Build
import android.text.format.Formatter
import app.bootstrap.WindApp
import app.business.version.AppInfo
import app.common.ValueConsumer
import app.module.core.config.PushConfig
import app.support.device.DeviceInfo
import com.blankj.utilcode.util.AppUtils
import com.selmetix.init.config.ConfigHolder
import com.selmetix.init.config.ConfigNotifyListener
import com.selmetix.log.log1.LogHelper
import app.sky2.ServerRoute
import sky.client.ClientDelegates
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

abstract class BaseConfig(context: Context) : ScreenController, AppInfo {

    val appContext: Context = context
    /**
     * Suppliers keyed by arbitrary objects; registerConfig with an equal key replaces the earlier
     * supplier.
     */
    val providers = ConcurrentHashMap<Any, ValueSupplier<*>>()
    /**
     * Lists are keyed by the exact Class passed in, so notifying with a supertype does not reach
     * listeners registered under a subtype; each list is guarded by synchronizing on the list
     * itself.
     */
    val listenersByType = ConcurrentHashMap<Class<out ConfigNotifyListener>, ArrayList<ConfigNotifyListener>>()

    override fun getMessageName(messageId: Int): String? {
        return ClientDelegates.commandNameFor(this, messageId)
    }

    override fun getScreenInfo(): ScreenDetails? {
        return ConfigLoader.configFor(this)
    }

    override fun isDebug(): Boolean {
        return ClientDelegates.isEnabledDefault(this)
    }

    override fun getChannel(): String? {
        return ClientDelegates.commandName(this)
    }

    override fun getAppId(): Int {
        return ClientDelegates.defaultSerial(this)
    }

    override fun start() {
        ConfigLoader.startCapture(this)
    }

    override fun getTimeoutMillis(): Int {
        return 0
    }

    override fun getServiceMap(): MutableMap<String, ServerRoute> {
        return ClientDelegates.buildServiceMap(this)
    }

    override fun isEncrypted(): Boolean {
        return ClientDelegates.isSupported(this)
    }

    override fun stop() {}

    /**
     * Builds a new PushConfig on every call, with debug mirroring isDebug(), so getVendorConfig
     * also returns a fresh instance.
     */
    override fun getPushConfig(): PushConfig = PushConfig().apply { debug = isDebug() }

    override fun getVendorConfig(): PushConfig = getPushConfig()

    override fun getToken(): String? {
        return "6.2.20"
    }

    /** Client type and soft type as the web bridge reports them (WebDelegate.getAppInfo). */
    override fun getClientType(): String = "204"

    override fun getSoftType(): String? = getToken()

    override fun getSoftVersion(): String? = getVersion()

    override fun getSerialOf(serial: Int): Int {
        return ClientDelegates.maxRetriesFor(this, serial)
    }

    override fun isEnabled(): Boolean {
        return ClientDelegates.isNotReady(this)
    }

    override fun isLogEnabled(): Boolean {
        return ClientDelegates.isDisabled(this)
    }

    override fun getDeviceId(): String? {
        val version: String = AppUtils.getAppVersionName()
        return if (version.split(".").size <= 3) {
            "0"
        } else {
            version.substringAfterLast(".")
        }
    }

    override fun getVersion(): String? {
        val version: String = AppUtils.getAppVersionName()
        return if (version.split(".").size <= 3) {
            version
        } else {
            version.substringBeforeLast(".")
        }
    }

    fun getStringList(): MutableList<String?> {
        return ArrayList()
    }

    override fun getLanguage(): String? {
        return Build.MODEL
    }

    override fun isActive(): Boolean {
        return DebugFlags.enabled || WindApp.debugMode
    }

    override fun getUserId(): String? {
        return DeviceInfo.getUserId(appContext)
    }

    override fun getRegion(): String? {
        return DeviceInfo.getRegion(appContext)
    }

    /**
     * Returns 3 when ro.build.characteristics equals "tablet" ignoring case or contains "tablet"
     * as written; otherwise returns 2, including when the property is null or reading it throws.
     */
    override fun getMaxRetries(): Int {
        try {
            val property = app.support.ConfigLoader.getProperty("ro.build.characteristics")
            property?.let {
                if ("tablet".equals(property, ignoreCase = true) || property.contains("tablet")) {
                    return 3
                } else if ("phone".equals(property, ignoreCase = true) || property.contains("phone")) {
                    return 2
                }
                return 2
            }
            return 2
        } catch (e: Throwable) {
            e.printStackTrace()
            return 2
        }
    }

    /**
     * Reads the first line of /proc/meminfo, in the form "MemTotal: <n> kB", and treats token 1 as
     * kB, so 3891236 becomes 3984625664 bytes before formatting as a readable size; on IOException
     * the size stays 0.
     */
    override fun getHost(): String? {
        val context: Context = appContext
        var totalMemorySize: Long = 0
        try {
            val fileReader = FileReader("/proc/meminfo")
            val bufferedReader = BufferedReader(fileReader, 8192)
            val split = bufferedReader.readLine().split("\\s+".toRegex()).toTypedArray()
            totalMemorySize = split[1].toInt() * 1024.toLong()
            bufferedReader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return context?.let {
            Formatter.formatFileSize(
                context,
                totalMemorySize
            )
        } ?: (totalMemorySize.toString() + "")
    }

    fun <T : ConfigNotifyListener> notifyListeners(type: Class<T>, consumer: ValueConsumer<T>) {
        listenersByType[type]?.let { list: ArrayList<ConfigNotifyListener> ->
            val listeners = ArrayList<ConfigNotifyListener>()
            synchronized(list) {
                listeners.addAll(list)
            }
            listeners.map { listener: ConfigNotifyListener ->
                try {
                    var value: ConfigNotifyListener? = listener
                    // a holder contributes the listener it wraps
                    if (value is ConfigHolder<*>) {
                        value = value.getValue() as ConfigNotifyListener?
                    }
                    // Class.cast returns null for null, and that case is skipped; a value of
                    // another type throws ClassCastException, which is logged and skipped so the
                    // remaining listeners still run.
                    type.cast(value)?.let {
                        consumer.accept(it)
                    }
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * Adds t at most once per type, comparing by equals. When no list exists, putIfAbsent keeps
     * whichever list another thread stored first, and the recursive call adds to that stored list.
     */
    fun <T : ConfigNotifyListener> addListener(type: Class<T>, t: T) {
        listenersByType[type]?.let {
            synchronized(it) {
                if (!it.contains(t)) {
                    it.add(t)
                }
            }
        } ?: kotlin.run {
            listenersByType.putIfAbsent(type, arrayListOf())
            addListener(type, t)
        }
    }

    /**
     * A duplicate key is only logged; the new supplier still overwrites the old one.
     */
    fun <T> registerConfig(key: Any, supplier: ValueSupplier<T>) {
        if (providers[key] != null) {
            LogHelper.e(
                "BaseConfig",
                " registerConfig 重复注册 type class = " + key.javaClass + " type = " + key
            )
        }
        providers[key] = supplier
    }

    /**
     * Yields null when no supplier is registered, when the supplier returns null, or when the
     * value is not an instance of clazz.
     */
    fun <T> getProvided(key: Any, clazz: Class<T>): T? {

        providers[key]?.let { supplier ->
            return try {
                supplier.get()?.let { clazz.cast(it) }
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            }

        }
        return null
    }


}
