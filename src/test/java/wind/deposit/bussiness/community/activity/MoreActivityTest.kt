package wind.deposit.bussiness.community.activity

import android.content.Intent
import android.view.View
import base.MainUIActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.about.RecommendActivity

/** The old "More" tab: "about" opens the About page; "share" offers the targets and starts the chosen share. */
@RunWith(RobolectricTestRunner::class)
class MoreActivityTest {
    @Before
    fun agreed() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
    }

    @Test
    fun aboutOpensTheAboutPageAndShareStartsTheChosenShare() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreActivity::class.java)
        val screen = Robolectric.buildActivity(MoreActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.lin_about).performClick()
        assertEquals(RecommendActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        screen.findViewById<View>(R.id.lin_share).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("微信好友", dialog.listView.adapter.getItem(0))
        shadowOf(dialog).clickOnItem(0)
        ShadowLooper.idleMainLooper()
        // No WeChat on this device: the share stops with the processor's notice.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }
}
