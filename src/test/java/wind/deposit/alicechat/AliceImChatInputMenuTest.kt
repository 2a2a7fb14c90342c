package wind.deposit.alicechat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.chat.primarymenu.InputMenuSendCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import wind.deposit.FileInfo
import wind.deposit.bussiness.dradebex.WebInjectInterface

@RunWith(RobolectricTestRunner::class)
class AliceImChatInputMenuTest {

    @Test
    fun sendGoesToThePageWithoutLineBreaksAndTheNextEmptyPressStopsTheAnswer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = mutableListOf<String>()
        val menu = AliceImChatInputMenu(activity)
        menu.primaryMenu.setChatPrimaryMenuListener(InputMenuSendCallback(menu))
        menu.setChatInputMenuListener(object : AliceImChatInputMenu.ChatInputMenuListener {
            override fun onTextSend(content: String) { page += "send:$content" }
            override fun onTextAndFilesSend(content: String, fileInfos: List<FileInfo>) { page += "files:$content" }
            override fun onVoiceClick() { page += "stop" }
            override fun onPhotoClick() {}
            override fun onKeyboardStateChanged(show: Boolean) {}
        })
        val bar = menu.primaryMenu

        bar.messageEditText!!.setText("你好\n世界")
        bar.sendButton!!.performClick()
        // answering: the send button now stops, and voice input is off
        assertEquals(listOf("send:你好世界"), page)
        assertEquals("", bar.messageEditText!!.text.toString())
        assertEquals(false, bar.sendButton!!.tag)
        assertFalse(bar.voiceButton!!.isEnabled)

        bar.sendButton!!.performClick()
        assertEquals(listOf("send:你好世界", "stop"), page)
        assertEquals(true, bar.sendButton!!.tag)
        assertTrue(bar.messageEditText!!.isFocusableInTouchMode)
    }

    @Test
    fun deepThinkToggleIsKeptForThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val toggle = AliceImChatInputMenu(activity).primaryMenu.customViewChildren!!
        assertTrue(toggle.isSelected)

        toggle.performClick()
        assertEquals("0", WebInjectInterface().getDeepThinkFlag())
        assertFalse(AliceImChatInputMenu(activity).primaryMenu.customViewChildren!!.isSelected)
        toggle.performClick()
        assertEquals("1", WebInjectInterface().getDeepThinkFlag())
    }

    @Test
    fun pasteReplacesTheSelectedText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = AliceImChatInputMenu(activity).primaryMenu.messageEditText!!
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", "债券基金"))
        edit.setText("推荐股票基金吗")
        edit.setSelection(2, 6)

        edit.onTextContextMenuItem(android.R.id.paste)

        assertEquals("推荐债券基金吗", edit.text.toString())
        assertEquals(6, edit.selectionStart)
    }
}
