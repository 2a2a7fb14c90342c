package wind.deposit.bussiness.interconnect.gesturepwd

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import app.common.util.AppHelper
import app.config.ScreenMetricsHelper
import base.MainUIActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.Consent
import wind.deposit.R
import wind.deposit.bussiness.assets.view.SimpleLockView
import wind.deposit.session.UserSession

/** The older gesture lock screens, drawn on their lock view: set a gesture, modify it, unlock with it. */
@RunWith(RobolectricTestRunner::class)
class OlderGestureLockTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val startFlag = MainUIActivity.APP_START_FLAG

    @Before
    fun setUp() {
        Consent.agree()
        MainUIActivity.APP_START_FLAG = 1
        ScreenMetricsHelper.screenWidthPx = 1000
    }

    @After
    fun restore() {
        MainUIActivity.APP_START_FLAG = startFlag
    }

    /** Touches the dots in order, lifts, and (unless [settle] is false) lets the view clear its drawing. */
    private fun draw(view: SimpleLockView, vararg dots: Int, settle: Boolean = true) {
        view.initDots()
        fun touch(action: Int, dot: Int) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.dots[dot].left.toFloat(), view.dots[dot].top.toFloat(), 0))
        touch(MotionEvent.ACTION_DOWN, dots[0])
        dots.drop(1).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, dots.last())
        if (settle) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun gestureDrawnTwiceIsSavedAndSwitchedOn() {
        val activity = Robolectric.buildActivity(GesturePwdSettingActivity::class.java).setup().get()
        draw(activity.lockView, 0, 1, 2, 5, 8)
        assertEquals(activity.getString(R.string.lock_setting_again), activity.remindText.text.toString())
        draw(activity.lockView, 0, 1, 2, 5, 8)

        assertEquals("0,1,2,5,8", AppHelper.getPwdGestureLock(activity, AppHelper.currentAccountId))
        assertTrue(AppHelper.isGestureOpen(activity, AppHelper.currentAccountId))
        assertTrue(UserSession.getInstance().gestureVerified)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    /** The second drawing starts within the second the first stays on screen: it is read on its own. */
    @Test
    fun gestureRedrawnAtOnceIsSaved() {
        val activity = Robolectric.buildActivity(GesturePwdSettingActivity::class.java).setup().get()
        draw(activity.lockView, 0, 1, 2, 5, 8, settle = false)
        draw(activity.lockView, 0, 1, 2, 5, 8)

        assertEquals("0,1,2,5,8", AppHelper.getPwdGestureLock(activity, AppHelper.currentAccountId))
    }

    @Test
    fun oldGestureThenNewOneTwiceReplacesIt() {
        AppHelper.savePwdGestureLock(context, "0,1,2,5,8", AppHelper.currentAccountId)
        val activity = Robolectric.buildActivity(GesturePwdModifyActivity::class.java).setup().get()
        draw(activity.lockView, 0, 3, 6, 7)
        assertEquals(activity.getString(R.string.lock_modify_error), activity.remindText.text.toString())
        draw(activity.lockView, 0, 1, 2, 5, 8)
        draw(activity.lockView, 2, 4, 6, 7)
        draw(activity.lockView, 2, 4, 6, 7)

        assertEquals("2,4,6,7", AppHelper.getPwdGestureLock(activity, AppHelper.currentAccountId))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongGestureCountsDownTheRightOneUnlocks() {
        AppHelper.savePwdGestureLock(context, "0,1,2,5,8", AppHelper.currentAccountId)
        val activity = Robolectric.buildActivity(GesturePwdUnLockActivity::class.java).setup().get()
        draw(activity.lockView, 0, 3, 6, 7)
        assertEquals(activity.getString(R.string.lock_unlock_error_pwd, 4), activity.remindText.text.toString())
        assertFalse(activity.isFinishing)

        draw(activity.lockView, 0, 1, 2, 5, 8)
        assertTrue(UserSession.getInstance().unlocked)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun triesLeftCarryOverToTheNextUnlockScreen() {
        AppHelper.savePwdGestureLock(context, "0,1,2,5,8", AppHelper.currentAccountId)
        val first = Robolectric.buildActivity(GesturePwdUnLockActivity::class.java).setup().get()
        repeat(4) { first.lockListener.onPasswordMismatch() }
        // the screen is created again, e.g. after a rotation: one try is left, not five
        val again = Robolectric.buildActivity(GesturePwdUnLockActivity::class.java).setup().get()
        again.lockListener.onPasswordMismatch()
        assertEquals(again.getString(R.string.lock_unlock_try_times_over), again.remindText.text.toString())
    }
}
