package sky.client

/** RateLimiter's count of one key's calls in the window that began at windowStart; warned once per window. */
class CallLimitEntry {
    var count = 0
    var windowStart = android.os.SystemClock.elapsedRealtime()
    var warned = false
}
