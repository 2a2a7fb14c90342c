/*
 * Counts calls per key and tells callers when a key exceeds its threshold within a time window,
 * warning once per window and clearing all keys every five minutes.
 */
package sky.client

import android.os.SystemClock
import app.common.strings.ExceptionReporter
import com.blankj.utilcode.util.ToastUtils
import com.selmetix.log.log1.Logger
import com.selmetix.sky.api.SkyInitApi
import java.util.concurrent.ConcurrentHashMap

object RateLimiter {
    private val callLimits = ConcurrentHashMap<String, CallLimitEntry>()
    private var lastResetTime = SystemClock.elapsedRealtime()

    @JvmStatic
    fun checkRate(key: String, threshold: Int, timeWindow: Long): Boolean {
        val limitEntry = synchronized(callLimits) {
            return@synchronized callLimits[key] ?: CallLimitEntry().also { callLimits[key] = it }
        }
        // The count rises on every call, including limited ones. Example: with threshold 3 and a
        // window of 1000 ms, the fourth call returns true if less than 1000 ms have passed since
        // windowStart; otherwise the entry restarts at count 0 and the call returns false.
        val count = ++limitEntry.count

        return (if (count > threshold) {
            val now = SystemClock.elapsedRealtime()
            val isWithinWindow = now - limitEntry.windowStart < timeWindow
            (if (isWithinWindow) {
                true
            } else {
                limitEntry.warned = false
                limitEntry.count = 0
                limitEntry.windowStart = now
                false
            }).also {
                if (it && !limitEntry.warned) {
                    limitEntry.warned = true
                    val logMessage = ExceptionReporter.appendToString(
                        StringBuilder().append("").append(timeWindow).append("毫秒内调用超过").append(threshold),
                        "次, 将实行调用限制,",
                        key
                    )
                    Logger.getInstance().writeLog("sky_login", logMessage)
                    if (SkyInitApi.isDebugBuild()) {
                        ToastUtils.showShort(logMessage)
                    }
                }
            }
        } else {
            false
        }).also {
            // Runs after every call, whatever the result. Once more than 300000 ms have passed
            // since the last reset, every entry is dropped, so all counts restart from zero.
            synchronized(callLimits) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastResetTime > 300000) {
                    callLimits.clear()
                    lastResetTime = now
                }
            }
        }
    }
}
