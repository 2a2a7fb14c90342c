package app.push

import android.content.Context
import com.heytap.msp.push.HeytapPushManager

/**
 * The HeyTap push client's settings that PushDeviceUtils reads: which package holds the push
 * service, the action it listens on, and whether the device supports push at all.
 */
object AppConfigHolder {
    /** Encoded ids the callers take before asking the provider (no ids are kept here). */
    @JvmField
    val ids: IntArray = IntArray(0)

    interface AppInfoProvider {
        fun isPushSupported(context: Context): Boolean

        fun pushPackage(context: Context): String

        fun pushAction(context: Context): String

        companion object {
            @JvmField
            val instance: AppInfoProvider = object : AppInfoProvider {
                override fun isPushSupported(context: Context): Boolean = HeytapPushManager.isSupportPush(context)

                override fun pushPackage(context: Context): String = "com.heytap.mcs"

                override fun pushAction(context: Context): String = "com.heytap.mcs.action.RECEIVE_SDK_MESSAGE"
            }
        }
    }
}
