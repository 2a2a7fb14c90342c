package wind.deposit.alicechat.audiorecord

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import java.time.Duration
import wind.deposit.R
import app.chat.primarymenu.InputMenuSendCallback
import wind.deposit.FileInfo
import wind.deposit.alicechat.AliceImChatInputMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Holding the voice button opens the recording dialog, shows what was recognised, and a cancelled gesture closes it. */
@RunWith(RobolectricTestRunner::class)
class AliceAudioRecordButtonTest {

    private fun touch(button: AliceAudioRecordButton, action: Int, x: Float = 100f, y: Float = 100f) {
        val now = SystemClock.uptimeMillis()
        button.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun holdShowsTheDialogWithTheRecognisedText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = AliceAudioRecordButton(activity, null)

        touch(button, MotionEvent.ACTION_DOWN)
        val panel = button.dialogView
        assertTrue(panel.dialog!!.isShowing)
        assertEquals(2, panel.dialogState)

        button.onRecognizeResult("{\"result\":[{\"text\":\"买入、基金\"}]}", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("买入基金", panel.inputField!!.text.toString())

        touch(button, MotionEvent.ACTION_CANCEL)
        assertNull(panel.dialog)
    }

    @Test
    fun aFinalResultWhileHoldingKeepsTheRecordingOpen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = AliceAudioRecordButton(activity, null)

        touch(button, MotionEvent.ACTION_DOWN)
        button.onRecognizeResult("{\"result\":[{\"text\":\"买入\"}]}", true)
        // the countdown's next tick still counts from the start of the recording
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(button.dialogView.dialog?.isShowing == true)
        assertEquals(2, button.recordState)
    }

    @Test
    fun releaseSendsTheRecognisedTextThroughTheBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sent = mutableListOf<String>()
        val menu = AliceImChatInputMenu(activity)
        menu.primaryMenu.setChatPrimaryMenuListener(InputMenuSendCallback(menu))
        menu.setChatInputMenuListener(object : AliceImChatInputMenu.ChatInputMenuListener {
            override fun onTextSend(content: String) { sent += content }
            override fun onTextAndFilesSend(content: String, fileInfos: List<FileInfo>) {}
            override fun onVoiceClick() {}
            override fun onPhotoClick() {}
            override fun onKeyboardStateChanged(show: Boolean) {}
        })
        val button = menu.primaryMenu.audioRecordButton!!

        touch(button, MotionEvent.ACTION_DOWN)
        button.onRecognizeResult("{\"result\":[{\"text\":\"卖出\"}]}", true)
        shadowOf(Looper.getMainLooper()).idle()
        touch(button, MotionEvent.ACTION_UP)
        assertEquals(listOf("卖出"), sent)
        assertNull(button.dialogView.dialog)
    }

    @Test
    fun slideLeftCancelsAndSlideRightKeepsTheTextToEditAndSend() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sent = mutableListOf<String>()
        val menu = AliceImChatInputMenu(activity)
        menu.primaryMenu.setChatPrimaryMenuListener(InputMenuSendCallback(menu))
        menu.setChatInputMenuListener(object : AliceImChatInputMenu.ChatInputMenuListener {
            override fun onTextSend(content: String) { sent += content }
            override fun onTextAndFilesSend(content: String, fileInfos: List<FileInfo>) {}
            override fun onVoiceClick() {}
            override fun onPhotoClick() {}
            override fun onKeyboardStateChanged(show: Boolean) {}
        })
        val button = menu.primaryMenu.audioRecordButton!!
        val panel = button.dialogView
        fun hint() = panel.dialog!!.findViewById<TextView>(R.id.hint_tv).text.toString()

        // slide out to the left: cancel; back in; out to the right: edit as text
        touch(button, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        touch(button, MotionEvent.ACTION_MOVE, 100f, 100000f)
        touch(button, MotionEvent.ACTION_MOVE, 50f, -10f)
        assertEquals(activity.getString(R.string.money_cancel), hint())
        touch(button, MotionEvent.ACTION_MOVE, 100f, 100000f)
        touch(button, MotionEvent.ACTION_MOVE, 150f, -10f)
        assertEquals(activity.getString(R.string.iwan_voice_keyword), hint())
        button.onRecognizeResult("{\"result\":[{\"text\":\"卖出\"}]}", true)
        shadowOf(Looper.getMainLooper()).idle()
        touch(button, MotionEvent.ACTION_UP, 150f, -10f)
        assertTrue(panel.dialog!!.isShowing)
        assertEquals(listOf<String>(), sent)
        panel.dialog!!.findViewById<android.view.View>(R.id.word_btn).performClick()
        panel.inputField!!.setText("卖出基金")
        panel.dialog!!.findViewById<android.view.View>(R.id.word_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("卖出基金"), sent)

        // a cancelled recording sends nothing
        touch(button, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        touch(button, MotionEvent.ACTION_MOVE, 200f, 100000f)
        touch(button, MotionEvent.ACTION_MOVE, 100f, -10f)
        button.onRecognizeResult("{\"result\":[{\"text\":\"买入\"}]}", true)
        shadowOf(Looper.getMainLooper()).idle()
        touch(button, MotionEvent.ACTION_UP, 100f, -10f)
        panel.dialog!!.findViewById<android.view.View>(R.id.cancel_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(panel.dialog)
        assertEquals(listOf("卖出基金"), sent)
    }
}
