package wind.deposit.bussiness.interconnect.login.manage

import android.app.Application
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** launchLogin goes through the registered navigator, LoginFlowCallback, to the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginManagerHelperTest {

    @Test
    fun launchLoginOpensTheLoginScreenWithTheArgs() {
        val app: Application = RuntimeEnvironment.getApplication()
        LoginManager.loginCallback = null
        LoginManagerHelper.prepareLogin()
        val args = LoginArgs()
        args.fragmentType = 5

        LoginManagerHelper.getInstance().launchLogin(app, args)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra("fragmentType", 0))
    }
}
