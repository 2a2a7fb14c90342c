package wind.engine.common.view.chart

import android.app.Activity
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/** The flip histogram makes one page per category and its arrow flips to the next page. */
@RunWith(RobolectricTestRunner::class)
class FlipHistogramViewTest {

    @Test
    fun onePagePerCategoryAndNextFlips() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chart = FlipHistogramView(activity, null)
        activity.setContentView(chart)
        chart.setPairData(arrayListOf(
            arrayListOf<Any?>("1", "股票", "60.5", "55.0"),
            arrayListOf<Any?>("2", "债券", "30.0", null)), 0)
        ShadowLooper.idleMainLooper()
        assertEquals(2, chart.adapter.count)
        assertEquals(0, chart.viewPager.currentItem)

        val next = chart.findViewById<ImageView>(R.id.next)
        next.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, chart.viewPager.currentItem)
        assertFalse(next.isEnabled)
    }
}
