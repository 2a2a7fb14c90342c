package wind.deposit.bussiness.dradebex

import android.content.ClipboardManager
import android.content.Context
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Device helpers for pages: text a page puts on the clipboard is on the phone's clipboard and comes back when the page reads it. */
@RunWith(RobolectricTestRunner::class)
class WebClipboardBridgeTest {
    @Test
    fun pageCopiesToAndReadsFromTheClipboard() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val bridge = WebInjectInterface()
        bridge.pasteboard("000001.OF")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("000001.OF", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("000001.OF", bridge.copyboard())
    }
}
