/*
 * Feeds synthetic touch sequences to a laid-out PullToRefreshListView and advances the main looper
 * clock so its scroll animations and listener calls run. One test pulls down far enough to refresh
 * and then completes it; the other makes a short pull from the end that must not refresh, then
 * starts a delayed refresh. Both directions go into one list, as "down" or "up".
 */
package ui.pulltorefresh

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PullToRefreshListViewTest {
    private val downs = mutableListOf<String>()
    private val listener = object : PullToRefreshBase.OnRefreshListener2<ListView> {
        override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) { downs += "down" }
        override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) { downs += "up" }
    }

    /**
     * Measuring and laying out at 480 by 800 gives the header and list real sizes for the pulls
     * below to work against.
     */
    private fun laidOut(mode: PullToRefreshBase.Mode): PullToRefreshListView {
        val view = PullToRefreshListView(RuntimeEnvironment.getApplication())
        view.setMode(mode)
        view.setOnRefreshListener(listener)
        view.setAdapter(ArrayAdapter(view.context, android.R.layout.simple_list_item_1, listOf("a", "b")))
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        return view
    }

    private fun touch(view: View, action: Int, y: Float) {
        val ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100f, y, 0)
        // A down event that dispatch leaves unconsumed is passed to the view's own onTouchEvent,
        // so the view still sees the start of the gesture; moves and ups only go through dispatch.
        if (!view.dispatchTouchEvent(ev) && action == MotionEvent.ACTION_DOWN) view.onTouchEvent(ev)
        ev.recycle()
    }

    @Test
    fun pullingDownPastTheHeaderRefreshesUntilComplete() {
        val view = laidOut(PullToRefreshBase.Mode.BOTH)
        touch(view, MotionEvent.ACTION_DOWN, 100f)
        // A 40-pixel move first, then a 460-pixel one, takes the pull far enough to put the view
        // in RELEASE_TO_REFRESH.
        touch(view, MotionEvent.ACTION_MOVE, 140f)
        touch(view, MotionEvent.ACTION_MOVE, 600f)
        assertEquals(PullToRefreshBase.State.RELEASE_TO_REFRESH, view.state)
        touch(view, MotionEvent.ACTION_UP, 600f)
        // 500 ms of looper time lets the release animation finish and the refresh listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("down"), downs)
        assertTrue(view.isRefreshing)
        view.onRefreshComplete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(view.isRefreshing)
        assertEquals(0, view.scrollY)
    }

    @Test
    fun shortPullSpringsBackAndDelayedRefreshWaitsForItsTime() {
        val view = laidOut(PullToRefreshBase.Mode.PULL_FROM_END)
        // In PULL_FROM_END mode the finger moves up by 60 pixels; releasing that short pull fires
        // no listener.
        touch(view, MotionEvent.ACTION_DOWN, 500f)
        touch(view, MotionEvent.ACTION_MOVE, 460f)
        touch(view, MotionEvent.ACTION_MOVE, 440f)
        touch(view, MotionEvent.ACTION_UP, 440f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(emptyList<String>(), downs)
        // The refresh starts only after 100 ms: at 50 ms it has not begun, and later it fires
        // onPullUpToRefresh because the mode pulls from the end.
        view.setRefreshing(100L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertFalse(view.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("up"), downs)
    }
}
