package wind.deposit.alicechat.audiorecord

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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

    private fun touch(button: AliceAudioRecordButton, action: Int) {
        val now = SystemClock.uptimeMillis()
        button.onTouchEvent(MotionEvent.obtain(now, now, action, 100f, 100f, 0))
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
}
