package wind.deposit.bussiness.interconnect.about

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.interconnect.more.MoreProductActivity
import java.time.Duration

/** The old "More" page: its row opens more products; after a long press on the version, five taps on the name open the hidden settings. */
@RunWith(RobolectricTestRunner::class)
class RecommendActivityTest {
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun moreRowOpensProductsAndHiddenTapsOpenTheHiddenSettings() {
        Consent.agree()
        val activity = Robolectric.buildActivity(RecommendActivity::class.java).setup().get()
        // a visitor gets no logout entry
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.item_login_out).visibility)

        activity.findViewById<View>(R.id.itemView_more).findViewById<View>(R.id.item_layout).performClick()
        assertEquals(MoreProductActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val name = activity.findViewById<View>(R.id.app_name)
        repeat(5) { tap(name) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<View>(R.id.app_version).performLongClick()
        repeat(5) { tap(name) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(HideSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
