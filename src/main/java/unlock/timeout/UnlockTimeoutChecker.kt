/*
 * Reports whether more than thirty minutes have passed since HomeKeyMonitor's last recorded home
 * key time.
 */
package unlock.timeout

import android.content.Context
import app.homekey.HomeKeyMonitor

object UnlockTimeoutChecker {

  private const val THIRTY_MINUTES_MS = 30 * 60 * 1000L

  @JvmStatic
  fun isTimedOut(context: Context): Boolean {
    val lastTime = HomeKeyMonitor.getInstance(context).lastHomeKeyTime
    // A time of 0 means nothing was recorded and does not count as a timeout; exactly 30 minutes
    // does not count either.
    if (lastTime == 0L) return false
    val elapsed = System.currentTimeMillis() - lastTime
    return elapsed > THIRTY_MINUTES_MS
  }

}
