package wind.deposit.bussiness.fm.view

import android.content.Intent
import wind.deposit.Consent
import org.junit.Before
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Lock-screen player: shown over the keyguard with today's clock; with nothing playing it offers play. */
@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun showsTheClockOverTheKeyguardAndFollowsTimeTicks() {
        val activity = Robolectric.buildActivity(LockScreenActivity::class.java).setup().get()
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0)
        val now = Calendar.getInstance()
        assertEquals("${now.get(Calendar.MONTH) + 1}月${now.get(Calendar.DAY_OF_MONTH)}日", activity.dateText.text.toString())
        assertEquals(LockScreenActivity.WEEK_NAMES[now.get(Calendar.DAY_OF_WEEK) - 1], activity.weekText.text.toString())
        assertEquals("", activity.titleText.text.toString())

        activity.timeText.text = ""
        activity.lastTimeText = null
        activity.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(activity.timeText.text.toString().matches(Regex("\\d{1,2}:\\d{2}")))
    }
}
