package core.common.login.speedtest.tester

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The test runs on one background thread; its callbacks go to the main thread. */
object SpeedTestScheduler {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
