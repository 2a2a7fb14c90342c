package wind.deposit.bussiness.interconnect.login.activity

import android.os.Looper
import android.view.View
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.session2.SessionManager
import base.MainUIActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.TestDatabase
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.db.DepositDB
import wind.deposit.home.IndexActivity

/** The older pre-login screen hands over to SMS login; the auto-login screen logs the saved user in over Sky. */
@RunWith(RobolectricTestRunner::class)
class PreAndAutoLoginTest {
    private val startFlag = MainUIActivity.APP_START_FLAG

    @After
    fun tearDown() {
        MainUIActivity.APP_START_FLAG = startFlag
        TestDatabase.close()
    }

    @Test
    fun phoneLoginOpensSmsLoginAndClosesThePreLogin() {
        val activity = Robolectric.buildActivity(PreLoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.prelogin_phone).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SmsLoginActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("FLAG_PreLogin", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theOpenAccountLoginGoesOnToTheMainScreen() {
        SessionManager.getInstance().userInfo = null
        val activity = Robolectric.buildActivity(PreOpenAccountActivity::class.java).setup().get()
        activity.finishToMainUI()

        assertEquals(IndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savedUserIsLoggedInAutomatically() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        System.setProperty("sky.server", "127.0.0.1:$port")
        try {
            val app = RuntimeEnvironment.getApplication()
            WindApp.instance = WindApp(app, FundConfig(app))
            LoginSdkInitializer(app).stop()
            MainUIActivity.APP_START_FLAG = 1
            DepositDB.getInstance().saveLoginUser(UserInfo().apply {
                setLoginName("demo")
                setPassword("demo123")
                setAutoLogin(true)
                setAnonymousUser(false)
            })
            val activity = Robolectric.buildActivity(CheckLoginActivity::class.java).setup().get()
            for (i in 0 until 150) {
                ShadowLooper.idleMainLooper()
                if (activity.isFinishing) break
                Thread.sleep(100)
            }

            assertTrue(activity.isFinishing)
            assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("LOGIN", false))
            assertEquals("demo", SessionManager.getInstance().userInfo?.loginName)
        } finally {
            System.clearProperty("sky.server")
            server.stop()
        }
    }
}
