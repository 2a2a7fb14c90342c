package app.login

import app.util2.logTagged

/*
 * Trace records of the Sky login engine (LoginManager and the login strategies). Each is posted
 * to the domain loop and written to the login log under the "SkyLogin" tag; times are
 * SystemClock.elapsedRealtime() values, and type tells the flow (0 strategy, 2 engine, 4 silent).
 */

private const val TAG = "SkyLogin"

class TraceStart(private val type: Int, private val startTime: Long, private val name: String) : Runnable {
    override fun run() = logTagged(TAG, "start[$type] $name at $startTime")
}

class TraceMessage(private val time: Long, private val message: String) : Runnable {
    override fun run() = logTagged(TAG, "$time $message")
}

class TraceEnd(private val name: String, private val type: Int) : Runnable {
    override fun run() = logTagged(TAG, "end[$type] $name")
}

class LogStartEvent(private val type: Int, private val startTime: Long, private val name: String) : Runnable {
    override fun run() = logTagged(TAG, "start[$type] $name at $startTime")
}

class LoginEndEvent(private val name: String, private val type: Int) : Runnable {
    override fun run() = logTagged(TAG, "end[$type] $name")
}

class LogErrorEvent(private val time: Long, private val message: String) : Runnable {
    override fun run() = logTagged(TAG, "$time error: $message")
}

class LogRecordEvent(private val time: Long, private val message: String, private val detail: String) : Runnable {
    override fun run() = logTagged(TAG, "$time $message $detail")
}

/** The engine's trace of one named flow (silent login and the like). */
class LoginLog private constructor() {
    private val starts = HashMap<String, Long>()

    fun beginTrace(name: String, type: Int) {
        starts[name] = android.os.SystemClock.elapsedRealtime()
        logTagged(TAG, "begin[$type] $name")
    }

    fun log(message: String) = logTagged(TAG, message)

    fun endTrace(name: String, type: Int) {
        val begin = starts.remove(name)
        val took = if (begin == null) "" else " ${android.os.SystemClock.elapsedRealtime() - begin} ms"
        logTagged(TAG, "end[$type] $name$took")
    }

    companion object {
        @JvmStatic
        val instance = LoginLog()
    }
}
