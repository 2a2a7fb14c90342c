package app.util2

/**
 * Guards the login pages and the country list against double taps: a tap within
 * [WINDOW_MS] of the last accepted one is dropped. [timestamps] holds per-view acceptance times
 * for the list's own per-view throttle.
 */
object ClickThrottle {
    private const val WINDOW_MS = 500L
    private var lastAccepted = 0L

    @JvmField
    val timestamps = HashMap<String, Long>()

    /** True when this tap comes too soon after the last accepted one; otherwise it is accepted. */
    @JvmStatic
    fun isThrottled(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        if (lastAccepted != 0L && now - lastAccepted in 0 until WINDOW_MS) return true
        lastAccepted = now
        return false
    }
}
