package wind.deposit.alicechat.audiorecord

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import wind.deposit.R

/** The last seconds of a recording count down on the dialog from the time it started. */
@RunWith(RobolectricTestRunner::class)
class RecordCountdownTest {

    @Test
    fun lastSecondsCountDown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = AliceAudioRecordButton(activity, null)
        button.maxRecordTime = 10
        val now = SystemClock.uptimeMillis()
        val downAt = System.currentTimeMillis()
        button.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // the recording's start is wall-clock time, which the test's looper clock does not move
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val hint = button.dialogView.recordHintText!!
        // 10 s less the 1.5 s and more that passed: 8, or fewer on a slow machine
        val least = (10 - (System.currentTimeMillis() - downAt) / 1000f).toInt()
        assertTrue(hint.text.toString(), (least..8).any { hint.text.toString() == activity.getString(R.string.im_chat_temp118, it) })
        assertEquals(View.VISIBLE, hint.visibility)
    }
}
