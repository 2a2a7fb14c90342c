package ui

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.R

/** The navigation bar shows its title, and a tap on one of its buttons reaches the screen's listener. */
@RunWith(RobolectricTestRunner::class)
class UINavigationBarTest {

    @Test
    fun titleShowsAndButtonTapsReachTheListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = UINavigationBar(activity)
        bar.setTitle("基金详情")
        assertEquals("基金详情", bar.findViewById<TextView>(R.id.titleView).text.toString())

        val tapped = mutableListOf<Any?>()
        bar.setListener { v, _ -> tapped += v.tag }
        val share = View(activity).apply { tag = 300 }
        val now = SystemClock.uptimeMillis()
        bar.touchEvent(share, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        bar.touchEvent(share, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))

        assertEquals(listOf<Any?>(300), tapped)
    }
}
