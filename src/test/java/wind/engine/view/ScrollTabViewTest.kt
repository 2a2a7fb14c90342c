package wind.engine.view

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Vector

/** A tap on the F5 tab strip selects the tab under the finger, clamped to the last tab. */
@RunWith(RobolectricTestRunner::class)
class ScrollTabViewTest {

    @Test
    fun tapSelectsTheTabUnderTheFinger() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tabs = ScrollTabView(activity)
        tabs.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        tabs.layout(0, 0, 300, 50)
        tabs.setTitles(Vector(listOf("1个月", "3个月", "6个月")))

        fun tap(x: Float) {
            val now = SystemClock.uptimeMillis()
            tabs.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10f, 0))
            tabs.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10f, 0))
        }
        tap(150f)
        assertEquals(1, tabs.selectedIndex)
        tap(299f)
        assertEquals(2, tabs.selectedIndex)
        tap(10f)
        assertEquals(0, tabs.selectedIndex)
    }
}
