package app.login.ui2

import android.content.Intent
import android.view.View
import app.bootstrap.WindApp
import app.login.config.LoginSdkInitializer
import app.login.server.SiteManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.FundConfig
import wind.deposit.R
import wind.deposit.bussiness.interconnect.about.HideSettingActivity
import wind.deposit.bussiness.interconnect.login.activity.LoginActivity

/** Ten taps on the login logo open the hidden settings, where picking the test site is kept for the next login. */
@RunWith(RobolectricTestRunner::class)
class HiddenSettingsTest {
    @Test
    fun tenLogoTapsOpenHiddenSettingsAndTheTestSiteIsKept() {
        val app = RuntimeEnvironment.getApplication()
        WindApp.instance = WindApp(app, FundConfig(app))
        LoginSdkInitializer(app).stop()
        val intent = Intent(app, LoginActivity::class.java).putExtra("fragmentType", 5)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

        val logo = login.findViewById<View>(R.id.login_logo_icon)
        repeat(10) { logo.performClick() }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HideSettingActivity::class.java.name, next.component!!.className)

        val settings = Robolectric.buildActivity(HideSettingActivity::class.java, next).setup().get()
        settings.ipTestCheck.performClick()

        assertEquals(1, SiteManager.loadLoginType())
    }
}
