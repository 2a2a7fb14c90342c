package core.common.login.speedtest.tester

import core.common.login.speedtest.model.SpeedTestResult

/** Ends a run that had no site to test: no round done, no best site. */
class SpeedTestCallbackTask(private val onComplete: (SpeedTestResult) -> Unit) : Runnable {
    override fun run() = onComplete(SpeedTestResult(0, 0, null))
}
