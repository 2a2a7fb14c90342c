package app.push.thread

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The push helpers' background thread: pass-through messages are handed to their callback on it. */
object ThreadPoolHolder {
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
