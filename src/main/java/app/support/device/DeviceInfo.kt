package app.support.device

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.NetworkUtils
import java.util.Locale

/** Facts about the device that the config, the crash report and the feedback mail send. */
object DeviceInfo {
    /** The device's Android id ("" when absent or the known emulator value). */
    @JvmStatic
    fun getUserId(context: Context): String {
        val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (id == null || id == "9774d56d682e549c") "" else id
    }

    /** The country of the device's locale, e.g. "CN". */
    @JvmStatic
    fun getRegion(context: Context): String {
        return context.resources.configuration.locales[0]?.country ?: Locale.getDefault().country
    }

    /** The SIM operator, for the feedback mail. */
    @JvmStatic
    fun getDeviceInfo(context: Context?): String {
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return tm.simOperatorName ?: ""
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean = NetworkUtils.isConnected()
}
