package wind.deposit

import android.content.Context
import app.config.BaseConfig
import app.module.core.config.PushConfig
import app.support.PreferenceStore
import com.blankj.utilcode.util.ResourceUtils
import wind.push.PushInit

/**
 * The app's config for WindApp and the Sky client. The Sky servers come from the setting
 * "SKY_SERVER_LIST" ("host:port,host:port"), which a run points at the stand-in server.
 */
class FundConfig(context: Context) : BaseConfig(context) {
    override fun getAppKey(): String = "WMT.M.Android"

    override fun getServerList(): List<String> {
        val servers = PreferenceStore.getInstance().prefs.getString("SKY_SERVER_LIST", "") ?: ""
        return servers.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    // Read from the "sid" asset on every call.
    override fun getSecret(): String = ResourceUtils.readAssets2String("sid") ?: ""

    override fun getCommandName(): String = "204"

    // Every vendor channel the app has a receiver for; Getui where no device matches.
    override fun getPushConfig(): PushConfig = PushConfig().apply {
        debug = isDebug()
        supportChannels = intArrayOf(
            PushInit.PUSH_PLATFORM_HONOR.toInt(), PushInit.PUSH_PLATFORM_XIAOMI.toInt(),
            PushInit.PUSH_PLATFORM_HUAWEI.toInt(), PushInit.PUSH_PLATFORM_OPPO.toInt(),
            PushInit.PUSH_PLATFORM_VIVO.toInt(), PushInit.PUSH_PLATFORM_GETUI.toInt(),
        )
        defaultChannel = PushInit.PUSH_PLATFORM_GETUI.toInt()
    }
}
