/*
 * Static device and push-reporting helpers. Device lookups (MAC address, serial, screen size,
 * battery capacity, version code and name) each catch their own failures and return "", 0, 0.0 or
 * null rather than throw. Message reporting flows from reportMessage to sendMessageStats, which
 * checks isPushServiceAvailable and then starts a service in the push package with the stats
 * serialized as JSON strings. dispatchCallback hands incoming data intents to a shared executor.
 * The remaining members are small numeric and string conversions plus DES decryption.
 */
package app.pushutil

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.view.WindowManager
import com.heytap.msp.push.callback.IDataMessageCallBackService
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.mode.MessageStat
import com.selmetix.auto.bean.DbConfigBean
import com.selmetix.auto.config.IDbModuleProxy
import app.push.AppConfigHolder
import app.push.DataMessageTask
import app.push.thread.ThreadPoolHolder
import h.m.s.util.CommonUtil2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * 设备工具类
 *
 */
object PushDeviceUtils {

    /**
     * Compared against 3 by isDebugEnabled, so the default of 4 leaves debug mode off.
     */
    @JvmField
    var logLevel: Int = 4

    /**
     * Volatile so that a write from one thread is visible to readers on other threads.
     */
    @Volatile
    @JvmField
    var ready: Boolean = false

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decodes both the key and the data from Base64 and decrypts with the provider's default DES
     * mode and padding. The plaintext is decoded with the platform default charset and trimmed, so
     * leading and trailing whitespace is lost.
     */
    fun decryptDes(data: String, key: String): String {
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(Base64.decode(key, Base64.DEFAULT))))
        return String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), Charset.defaultCharset()).trim()
    }

    @JvmStatic
    fun dispatchCallback(context: Context?, intent: Intent?, iDataMessageCallBackService: IDataMessageCallBackService?) {
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        val credentials = AppConfigHolder.ids
        if (!AppConfigHolder.AppInfoProvider.instance.isPushSupported(context)) {
            return
        }
        ThreadPoolHolder.executor.execute(DataMessageTask(context, intent, iDataMessageCallBackService))
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val sdkVersion: String
        val clientName: String = if (!TextUtils.isEmpty(context.packageName) && context.packageName.contains("com.sina.weibo")) {
            "weibo"
        } else {
            "ssosdk"
        }
        val sb = StringBuilder("")
        sb.append(Build.MANUFACTURER)
        sb.append("-")
        sb.append(Build.MODEL)
        sb.append("__")
        sb.append(clientName)
        sb.append("__")
        sdkVersion = try {
            "1.0".replace("\\s+".toRegex(), "_")
        } catch (unused: Exception) {
            "unknown"
        }
        sb.append(sdkVersion)
        sb.append("__android__android")
        sb.append(Build.VERSION.RELEASE)
        return sb.toString()
    }

    @JvmStatic
    fun getBatteryCapacity(context: Context): Double {
        try {
            // Reflects into a hidden platform class; any failure along the way, including a
            // failing cast of the result, returns 0.0.
            val powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context::class.java).newInstance(context)
            return Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", String::class.java).invoke(powerProfile, "battery.capacity") as Double
        } catch (unused: Exception) {
            return 0.0
        }
    }

    @JvmStatic
    fun loadDbConfig(iDbModuleProxy: IDbModuleProxy, context: Context): DbConfigBean? {
        val strName = iDbModuleProxy.getDbJsonName()
        val sb = StringBuilder()
        try {
            val bufferedReader = BufferedReader(InputStreamReader(context.assets.open(strName)))
            try {
                while (true) {
                    val readLine = bufferedReader.readLine() ?: break
                    sb.append(readLine)
                }
            } finally {
                bufferedReader.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return CommonUtil2.parseJsonBean(sb.toString(), DbConfigBean::class.java)
    }

    @JvmStatic
    fun getMacAddress(context: Context): String? {
        var macAddress: String
        // On M and later this scans the network interfaces for "wlan0" and ignores case; older
        // versions ask WifiManager. Every failure gives "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = ""
            try {
                val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator()
                while (true) {
                    if (!interfaces.hasNext()) {
                        break
                    }
                    val networkInterface = interfaces.next()
                    if (!networkInterface.name.equals("wlan0", ignoreCase = true)) {
                        continue
                    } else {
                        val hardwareAddress = networkInterface.hardwareAddress ?: return macAddress
                        val sb = StringBuilder()
                        for (b in hardwareAddress) {
                            // Bytes format as unsigned uppercase hex, so bytes 0x02 and -1 give
                            // "02:FF:" before the trailing colon is removed.
                            sb.append(String.format("%02X:", b))
                        }
                        if (sb.length > 0) {
                            sb.deleteCharAt(sb.length - 1)
                        }
                        macAddress = sb.toString()
                        break
                    }
                }
            } catch (unused: Exception) {
            }
            return macAddress
        }
        return try {
            val wifiManager = context.getSystemService("wifi") as WifiManager? ?: return ""
            val connectionInfo = wifiManager.connectionInfo
            // Passes through whatever the connection info reports, which is why the return type
            // allows null.
            if (connectionInfo != null) connectionInfo.macAddress else ""
        } catch (unused: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getScreenSize(context: Context): String {
        return try {
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService("window") as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val i = displayMetrics.widthPixels
            // Formatted as "width*height", for example "1080*2340"; "" if anything throws.
            i.toString() + "*" + displayMetrics.heightPixels.toString()
        } catch (unused: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getSerialNumber(): String {
        var serial = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Throws without the required permission; the exception is printed and serial
                // stays "".
                serial = Build.getSerial()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val cls = Class.forName("android.os.SystemProperties")
                // Uses the platform default "unknown" when the property is unset, but returns ""
                // if reflection fails.
                serial = cls.getMethod("get", String::class.java, String::class.java).invoke(cls, "ro.serialno", "unknown") as String
            } catch (unused: Exception) {
            }
        }
        return serial
    }

    @JvmStatic
    fun isPushServiceAvailable(context: Context): Boolean {
        val credentials = AppConfigHolder.ids
        val pushPackage = AppConfigHolder.AppInfoProvider.instance.pushPackage(context)
        val installed = try {
            // Flag 1 is PackageManager.GET_ACTIVITIES; the call throws when the push package is
            // not installed.
            context.packageManager.getPackageInfo(pushPackage, 1)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.message
            false
        }
        // getVersionCode returns 0 on failure, so an unreadable version also fails the 1017
        // threshold.
        return installed && getVersionCode(context, pushPackage) >= 1017
    }

    @JvmStatic
    fun sendMessageStats(context: Context, list: List<MessageStat>): Boolean {
        val flag = false
        val linkedList = LinkedList<MessageStat>()
        linkedList.addAll(list)
        isPushServiceAvailable(context)
        if (linkedList.size > 0 && isPushServiceAvailable(context)) {
            try {
                val intent = Intent()
                val credentials = AppConfigHolder.ids
                val appConfig = AppConfigHolder.AppInfoProvider.instance
                intent.action = appConfig.pushAction(context)
                intent.setPackage(appConfig.pushPackage(context))
                intent.putExtra("appPackage", context.packageName)
                // Fixed type code and an item count are sent with the list; the receiver is
                // expected to read these extras by the same names.
                intent.putExtra("type", 12291)
                intent.putExtra("count", linkedList.size)
                val arrayList = ArrayList<String>()
                val it = linkedList.iterator()
                while (it.hasNext()) {
                    val messageStat = it.next()
                    // Each stat is sent as its own JSON string in the "list" extra.
                    arrayList.add(messageStat.toJsonObject())
                }
                intent.putStringArrayListExtra("list", arrayList)
                context.startService(intent)
                return true
            } catch (e: Exception) {
                e.message
            }
        }
        return flag
    }

    @JvmStatic
    fun reportMessage(context: Context, eventId: String, dataMessage: DataMessage?): Boolean {
        val arrayList = ArrayList<MessageStat>()
        val packageName = context.packageName
        if (dataMessage != null) {
            arrayList.add(MessageStat(dataMessage.messageType, packageName, dataMessage.globalId, dataMessage.taskID, eventId, null, dataMessage.statisticsExtra, dataMessage.dataExtra))
        } else {
            arrayList.add(MessageStat(packageName, eventId))
        }
        return sendMessageStats(context, arrayList)
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return logLevel <= 3
    }

    @JvmStatic
    fun roundToInt(f: Float): Int {
        // Adds 16384 before truncating so that negatives round too; -2.3 becomes 16382.2,
        // truncates to 16382 and returns -2. Correct only for inputs above -16384.
        return (f + 16384.5).toInt() - 16384
    }

    @JvmStatic
    fun floorToInt(f: Float): Int {
        // Truncation after the offset acts as floor: -2.3 becomes 16381.7, truncates to 16381 and
        // returns -3.
        return (f.toDouble() + 16384.0).toInt() - 16384
    }

    @JvmStatic
    fun intArrayToString(iArr: IntArray): String {
        val sb = StringBuilder()
        for (i in iArr) {
            // Each int becomes one UTF-16 char from its low 16 bits, so [72, 105] gives "Hi".
            sb.append(i.toChar())
        }
        return sb.toString()
    }

    @JvmStatic
    fun getVersionCode(context: Context, packageName: String): Int {
        return try {
            // Returns 0 if the package is missing or the lookup throws.
            context.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            e.message
            0
        }
    }

    @JvmStatic
    fun getVersionName(context: Context, packageName: String): String? {
        return try {
            context.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: Exception) {
            e.message
            null
        }
    }

    @JvmStatic
    fun min(f: Float, f2: Float): Float {
        // Returns f unless f is strictly greater, so a NaN in either argument returns f.
        return if (f > f2) f2 else f
    }
}
