package wind.deposit.bussiness.interconnect.login.manage

import android.app.Activity
import app.login.agreement.LoginManager
import app.login.ui.LoginArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** A page that needs a login opens the login screen through the navigator the login module registers. */
@RunWith(RobolectricTestRunner::class)
class LaunchLoginTest {
    @Test
    fun launchLoginStartsTheLoginActivityWithTheArgs() {
        LoginManager.loginCallback = LoginManagerHelper.LoginFlowCallback()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val args = LoginArgs()
        args.bundle.putString("login_account", "demo")

        LoginManagerHelper.getInstance().launchLogin(activity, args)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        assertEquals("demo", started.getStringExtra("login_account"))
    }
}
