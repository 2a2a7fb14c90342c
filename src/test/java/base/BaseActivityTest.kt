package base

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class Screen : BaseActivity()

    /** A screen opened from the bottom slides in upwards and, when it closes, slides back down. */
    @Test
    fun aScreenOpenedFromTheBottomLeavesTowardsTheBottom() {
        val first = Robolectric.buildActivity(Screen::class.java).setup().get()
        first.startActivityForResult(Intent(first, Screen::class.java), 7, BaseActivity.ANIMATION_BOTTOM_TOP)
        assertEquals(R.anim.push_bottom_in, shadowOf(first).pendingTransitionEnterAnimationResourceId)

        val opened = shadowOf(first).nextStartedActivityForResult.intent
        val second = Robolectric.buildActivity(Screen::class.java, opened).setup().get()
        second.finish()

        assertEquals(R.anim.push_top_in, shadowOf(second).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.push_bottom_out, shadowOf(second).pendingTransitionExitAnimationResourceId)
    }
}
