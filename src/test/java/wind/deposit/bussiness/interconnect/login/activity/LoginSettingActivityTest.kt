package wind.deposit.bussiness.interconnect.login.activity

import app.login.server.SiteManager
import app.support.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.Consent

/** The login-site screen: the site picked is stored, becomes the login site and is shown as the current one. */
@RunWith(RobolectricTestRunner::class)
class LoginSettingActivityTest {
    @Test
    fun pickedSiteIsStoredAndShownAsCurrent() {
        Consent.agree()
        val activity = Robolectric.buildActivity(LoginSettingActivity::class.java).setup().get()

        activity.siteTestButton.performClick()

        assertEquals(1, PreferenceStore.getInstance().prefs.getInt("sky_tag", 3))
        assertEquals(1, SiteManager.loginType)
        assertEquals("当前连接：测试站", activity.statusText.text.toString())
        assertFalse(activity.siteTestButton.isEnabled)
        assertTrue(activity.siteMainButton.isEnabled)

        activity.siteMainButton.performClick()
        assertEquals(0, SiteManager.loginType)
        assertEquals("当前连接：主站", activity.statusText.text.toString())
    }
}
