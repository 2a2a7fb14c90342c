package wind.deposit.bussiness.interconnect.about

import android.os.Looper
import app.login.server.SiteManager
import app.support.PreferenceStore
import base.MainUIActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.selmetix.login.netspeed.SiteSpeedTestActivity
import standin.StandInData
import standin.StandInServer
import wind.deposit.Consent
import wind.deposit.StartApp
import wind.deposit.StartApp.Companion.await
import wind.deposit.bussiness.interconnect.account.activity.PasswordManageActivityTest
import wind.deposit.bussiness.webtestutil.WebTestUtilActivity

/** Hidden debug settings: ticking the test site switches the login site to it, stores it, frees the other site boxes and offers a relaunch; the speed row tests the start's site. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HideSettingActivityTest {
    private val startFlag = MainUIActivity.APP_START_FLAG

    @After
    fun backToMainSite() {
        SiteManager.loginType = 0
        PreferenceStore.getInstance().editor.putInt("sky_tag", 0).commit()
        MainUIActivity.APP_START_FLAG = startFlag
    }

    @Test
    fun testSiteIsSwitchedToAndStored() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        SiteManager.loginType = 0
        val activity = Robolectric.buildActivity(HideSettingActivity::class.java).setup().get()
        assertTrue(activity.ipMainCheck.isChecked)

        activity.ipTestCheck.isChecked = true
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, SiteManager.loginType)
        assertEquals(1, PreferenceStore.getInstance().prefs.getInt("sky_tag", 3))
        assertFalse(activity.ipMainCheck.isChecked)
        assertTrue(activity.ipMainCheck.isEnabled)
        assertFalse(activity.ipTestCheck.isEnabled)
        assertEquals(1, activity.supportFragmentManager.fragments.size)
    }

    /** The web test and speed test rows show their names and open their tools. */
    @Test
    fun webTestAndSpeedTestRowsShowAndOpenTheirTools() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        val activity = Robolectric.buildActivity(HideSettingActivity::class.java).setup().get()
        for ((row, words, tool) in listOf(Triple(activity.webTestUtilLayout, "网页测试", WebTestUtilActivity::class.java),
                Triple(activity.speedDetailLayout, "站点测速", SiteSpeedTestActivity::class.java))) {
            assertTrue(row.width > 0 && row.height > 0)
            assertEquals(words, PasswordManageActivityTest.shownText(row))
            row.performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(tool.name, started.component!!.className)
            assertNotNull(activity.packageManager.resolveActivity(started, 0))
        }
    }

    @Test
    fun speedRowFindsAndTestsTheStartsSite() {
        val server = StandInServer(StandInData())
        try {
            val port = server.start(0)
            StartApp.followStart(port, data = server.data)
            val settings = Robolectric.buildActivity(HideSettingActivity::class.java).setup().get()
            settings.speedDetailLayout.performClick()
            val speed = Robolectric.buildActivity(SiteSpeedTestActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

            val best = await { speed.lastResult }.bestSite!!
            assertEquals(listOf("SH-IPv4", port), listOf(best.getSiteKey(), best.block.port))
        } finally {
            server.stop()
        }
    }
}
