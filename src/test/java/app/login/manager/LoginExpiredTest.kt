package app.login.manager

import android.content.Intent
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import com.selmetix.sky.SkyProcessor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.FundConfig
import wind.deposit.home.IndexActivity
import wind.deposit.home.model.LoginStateEvent

/** A kick-out from the Sky server sends the user back to the home screen and posts a logged-out LoginStateEvent. */
@RunWith(RobolectricTestRunner::class)
class LoginExpiredTest {
    private val events = ArrayList<LoginStateEvent>()

    @Subscribe
    fun onLoginState(event: LoginStateEvent) {
        events.add(event)
    }

    @Test
    fun kickOutReturnsHomeAndPostsLoggedOut() {
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()
        ShadowLooper.idleMainLooper()
        EventBus.getDefault().register(this)

        SkyProcessor.getInstance().onError(3, 1)
        ShadowLooper.idleMainLooper()
        EventBus.getDefault().unregister(this)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(IndexActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(listOf(LoginStateEvent(false)), events)
    }
}
