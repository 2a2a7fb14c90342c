/*
 * Runs a worker's refresh at most once, synchronizing on its WorkerState so concurrent dispatches
 * of the same state wait and then skip, and logs the elapsed milliseconds.
 */
package app.launch

import android.os.SystemClock
import com.selmetix.log.log1.Logger

class LazyInitRunnable(val state : WorkerState) : Runnable {
    override fun run() {
        synchronized(state) {
            if (!state.started) {

                val start = SystemClock.elapsedRealtime()
                state.worker.refresh()
                state.started = true
                val end = SystemClock.elapsedRealtime()
                val time = end - start
                Logger.getInstance().writeLog("appLauncher"," lazyInt ${state.tag} ${time}ms")
            }
        }
    }

}
