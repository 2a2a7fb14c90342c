package ui

import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R
import java.util.concurrent.TimeUnit

/** The in-page toast shows its text over the given view, goes after displayTime, and drops a second one inside it. */
@RunWith(RobolectricTestRunner::class)
class MessageToastTest {

    @Test
    fun showsThenRemovesAndThrottles() {
        val attach = FrameLayout(RuntimeEnvironment.getApplication())
        var done = 0
        MessageToast.showMessage(attach, "已保存", -1, Runnable { done++ })
        MessageToast.showMessage(attach, "second", -1, null)

        assertEquals(1, attach.childCount)
        assertEquals("已保存", attach.getChildAt(0).findViewById<TextView>(R.id.message_toast_tv_message).text.toString())

        ShadowLooper.idleMainLooper(MessageToast.displayTime + 1, TimeUnit.MILLISECONDS)
        assertEquals(0, attach.childCount)
        assertEquals(1, done)
    }
}
