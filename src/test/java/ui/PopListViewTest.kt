package ui

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Picking a row of the pop-up list hands the row's index to the listener; a press outside picks nothing. */
@RunWith(RobolectricTestRunner::class)
class PopListViewTest {

    @Test
    fun pickedRowReachesTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val pop = PopListView(activity)
        pop.setItem(arrayOf("收益", "净值", "规模"), 200, 40, 0, 0, true)
        val picked = mutableListOf<Any?>()
        pop.setTouchListener { v, _ -> picked += v.tag }

        fun press(x: Float, y: Float) {
            val now = SystemClock.uptimeMillis()
            pop.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            pop.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        }
        press(100f, (pop.offSet + 40 + 5).toFloat())
        press(500f, 5f)

        assertEquals(listOf<Any?>(1), picked)
    }
}
