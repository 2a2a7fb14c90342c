/*
 * Checks that SimpleTabView selects a tab on touch-down and reports its index to the tab listener
 * only once when the same tab is touched again. The expected list starts with 0, so setting the
 * titles is expected to report the first tab as selected.
 */
package wind.engine.view

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.R

@RunWith(RobolectricTestRunner::class)
class SimpleTabViewTest {

    @Test
    fun touchingATabSelectsItAndReportsItsIndexOnce() {
        val view = SimpleTabView(RuntimeEnvironment.getApplication(), null)
        val selected = mutableListOf<Int>()
        view.setTabListener { selected += it }
        view.setTabTitles(arrayOf("1月", "3月", "6月"))
        val tabs = view.findViewById<LinearLayout>(R.id.tabLayout)

        val now = SystemClock.uptimeMillis()
        // Two ACTION_DOWN events go to the third tab, yet index 2 is expected only once. A repeat
        // touch on the already selected tab must not report again.
        repeat(2) {
            val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
            tabs.getChildAt(2).dispatchTouchEvent(down)
        }

        assertEquals(listOf(0, 2), selected)
        assertTrue(tabs.getChildAt(2).isSelected)
        assertFalse(tabs.getChildAt(0).isSelected)
    }
}
