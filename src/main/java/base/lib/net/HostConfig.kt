package base.lib.net

import com.blankj.utilcode.util.SPUtils

/**
 * The base addresses of the HTTP services, kept as settings (SP file "host_config") so that a
 * build or test points them at its own server. A host that was never set reads as "".
 */
class HostConfig private constructor() {
    fun getHost(key: String): String = SPUtils.getInstance(FILE).getString(key, "")

    fun setHost(key: String, host: String) = SPUtils.getInstance(FILE).put(key, host)

    companion object {
        const val FILE = "host_config"
        const val SERVER_HOST_KEY = "server_host"
        private val instance = HostConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
