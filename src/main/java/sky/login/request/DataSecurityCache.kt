/*
 * Shared data-security holders: a result listener type, a list of module names and a concurrent
 * map of responses keyed by string.
 */
package sky.login.request

import com.selmetix.sky.account.data.DataSecurityResponse
import java.util.concurrent.ConcurrentHashMap

object DataSecurityCache {
    interface Listener {
        fun onResult(code: Int, info: DataSecurityResponse.DataSecurityDetailInfo?)
    }

    @JvmField
    val sensitiveModules = arrayListOf("risk")
    @JvmField
    val cache = ConcurrentHashMap<String, DataSecurityResponse>()
}
