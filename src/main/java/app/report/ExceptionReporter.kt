package app.report

import com.selmetix.log.log1.Logger

/** The login flow's event log: each step's message with the elapsedRealtime stamp the caller took. */
object ExceptionReporter {
    @JvmStatic
    fun report(time: Long, message: String) {
        Logger.getInstance().writeLog("login_report", "$time $message")
    }
}
