package unlock.timeout

import android.content.Intent
import app.homekey.HomeKeyMonitor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Leaving the app with the home key asks for the unlock screen only after more than 30 minutes. */
@RunWith(RobolectricTestRunner::class)
class UnlockTimeoutTest {
    @Test
    fun unlockIsAskedOnlyAfterThirtyMinutesAway() {
        val context = RuntimeEnvironment.getApplication()
        val monitor = HomeKeyMonitor.getInstance(context)
        monitor.receiver.onReceive(context, Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue(monitor.homeKeyPressed)
        assertFalse(UnlockTimeoutChecker.isTimedOut(context))

        monitor.lastHomeKeyTime = System.currentTimeMillis() - 31 * 60 * 1000L
        assertTrue(UnlockTimeoutChecker.isTimedOut(context))

        monitor.onResume()
        assertFalse(monitor.homeKeyPressed)
        assertFalse(UnlockTimeoutChecker.isTimedOut(context))
    }
}
