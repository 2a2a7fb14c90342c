/*
 * Holds reconnect backoff state that KeepAliveManager.scheduleReconnect reads and advances;
 * totalDelay is one full cycle of 31000 ms.
 */
package sky.client

import android.os.SystemClock

internal class BackoffTimer {
    // Reconnect waits after each failure, in ms; KeepAliveManager cycles through them.
    val delays: Array<Long> = arrayOf(1000L, 2000L, 4000L, 8000L, 16000L)

    var startTime: Long
    var failCount: Int
    var lastTime: Long
    val totalDelay: Long = delays.sum()

    init {
        startTime = 0
        failCount = 0
        lastTime = 0
    }

    /**
     * With isResumed, it resets at most once per 2000 ms, tracked by lastTime; otherwise it always
     * resets and leaves lastTime unchanged.
     */
    fun reset(isResumed: Boolean) {
        if (isResumed) {
            if (SystemClock.elapsedRealtime() - lastTime > 2000) {
                failCount = 0
                startTime = 0
                lastTime = SystemClock.elapsedRealtime()
            }
        } else {
            failCount = 0
            startTime = 0
        }
    }
}
