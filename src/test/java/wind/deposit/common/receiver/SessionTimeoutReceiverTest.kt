package wind.deposit.common.receiver

import android.content.Intent
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.home.IndexActivity

/** The session-timeout broadcast logs the user out and reopens the main screen; other packages' are ignored. */
@RunWith(RobolectricTestRunner::class)
class SessionTimeoutReceiverTest {
    private val action = "wind.android.bussiness.login.receiver.SessionTimeoutRecevier"

    @Test
    fun timeoutBroadcastLogsOutAndReopensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        SessionManager.getInstance().userInfo = UserInfo()

        app.sendBroadcast(Intent(action).putExtra("package", "other.app"))
        ShadowLooper.idleMainLooper()
        assertNotNull(SessionManager.getInstance().userInfo)

        app.sendBroadcast(Intent(action).putExtra("package", app.packageName))
        ShadowLooper.idleMainLooper()
        assertNull(SessionManager.getInstance().userInfo)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, started.component!!.className)
    }
}
