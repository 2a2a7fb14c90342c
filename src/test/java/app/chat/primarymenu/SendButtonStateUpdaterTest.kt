package app.chat.primarymenu

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.alicechat.AliceImChatInputMenu

/** The chat page drives the bar: answering turns send into stop, and the page can lock sending and typing. */
@RunWith(RobolectricTestRunner::class)
class SendButtonStateUpdaterTest {

    @Test
    fun pageStateDrivesTheBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = AliceImChatInputMenu(activity).primaryMenu

        SendButtonStateUpdater(bar, "answering").run()
        assertEquals(false, bar.sendButton!!.tag)
        assertFalse(bar.voiceButton!!.isEnabled)
        SendButtonStateUpdater(bar, "done").run()
        assertEquals(true, bar.sendButton!!.tag)
        assertTrue(bar.voiceButton!!.isEnabled)

        bar.setSendButtonEnable(false)
        assertFalse(bar.sendButton!!.isEnabled)
        bar.setInputEnabled(false)
        assertFalse(bar.messageEditText!!.isFocusable)
        bar.setInputEnabled(true)
        assertTrue(bar.messageEditText!!.isFocusable)
    }
}
