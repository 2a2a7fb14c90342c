package wind.deposit.common.receiver

import android.content.Intent
import app.session2.SessionManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp

/** A clock change makes the app ask the server for its time and keep the offset. */
@RunWith(RobolectricTestRunner::class)
class TimeReceiverTest {
    @Test
    fun timeSetBroadcastStoresTheServerClockOffset() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        try {
            StartApp.followStart(port)
            val session = SessionManager.getInstance()
            session.serverTimeOffset = Long.MIN_VALUE
            RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
            val deadline = System.currentTimeMillis() + 10_000
            while (session.serverTimeOffset == Long.MIN_VALUE && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            // The stand-in runs on this machine's clock, so the offset is small.
            assertTrue(session.serverTimeOffset.toString(), Math.abs(session.serverTimeOffset) < 60_000)
        } finally {
            server.stop()
        }
    }
}
