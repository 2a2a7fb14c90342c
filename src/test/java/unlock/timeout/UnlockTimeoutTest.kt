package unlock.timeout

import android.content.Intent
import android.view.MotionEvent
import androidx.test.platform.app.InstrumentationRegistry
import app.common.util.AppHelper
import app.homekey.HomeKeyMonitor
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.unlock.GesturePwdUnLockActivity
import wind.deposit.bussiness.interconnect.model.UserInfo
import wind.deposit.bussiness.recommend.activity.WebViewActivity
import wind.deposit.home.IndexActivity

/** Leaving the app with the home key asks for the unlock screen only after more than 30 minutes. */
@RunWith(RobolectricTestRunner::class)
class UnlockTimeoutTest {
    @Test
    fun unlockIsAskedOnlyAfterThirtyMinutesAway() {
        val context = RuntimeEnvironment.getApplication()
        val monitor = HomeKeyMonitor.getInstance(context)
        monitor.receiver.onReceive(context, Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        assertTrue(monitor.homeKeyPressed)
        assertFalse(UnlockTimeoutChecker.isTimedOut(context))

        monitor.lastHomeKeyTime = System.currentTimeMillis() - 31 * 60 * 1000L
        assertTrue(UnlockTimeoutChecker.isTimedOut(context))

        monitor.onResume()
        assertFalse(monitor.homeKeyPressed)
        assertFalse(UnlockTimeoutChecker.isTimedOut(context))
    }

    /** On the main screen's assets tab (tag 7), and on a page opened over it, a return long after the home key opens the gesture unlock. */
    @Test
    fun assetsTabAsksForGestureUnlockAfterTheHomeKey() {
        val data = StandInData()
        // The gateway serves eight tabs, the holdings last: tag 7, the main screen's assets tab.
        for (i in 3..8) data.tabs.add(LinkedHashMap(data.tabs[1]).apply { put("naviCode", "N$i"); put("navName", "T$i") })
        data.tabs.add(data.tabs.removeAt(0))
        val server = StandInServer(data)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(server.start(0), easyUp, data) as IndexActivity
            val app = index.application
            // A signed-in user who turned the gesture lock on.
            SessionManager.getInstance().userInfo = UserInfo().apply { AccountID = 10001; sessionId = "s" }
            AppHelper.setGestureOpen(app, true, AppHelper.currentAccountId)
            val assetsTab = (0 until index.toolBar.childCount).map { index.toolBar.getChildAt(it) }
                .first { it.getTag(-1886877560) == IndexActivity.TAG_ASSETS }
            assetsTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            assertTrue(IndexActivity.isIsPrivacyIndex())

            fun awayHalfAnHour() {
                app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
                ShadowLooper.idleMainLooper()
                HomeKeyMonitor.getInstance(app).lastHomeKeyTime -= 31 * 60 * 1000L
            }
            val instrumentation = InstrumentationRegistry.getInstrumentation()
            awayHalfAnHour()
            instrumentation.callActivityOnPause(index)
            instrumentation.callActivityOnResume(index)
            assertEquals(GesturePwdUnLockActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)

            awayHalfAnHour()
            val page = Robolectric.buildActivity(WebViewActivity::class.java,
                Intent(app, WebViewActivity::class.java).putExtra("url", "about:blank")).setup().get()
            assertEquals(GesturePwdUnLockActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        } finally {
            SessionManager.getInstance().userInfo = null
            easyUp.stop()
            server.stop()
        }
    }
}
