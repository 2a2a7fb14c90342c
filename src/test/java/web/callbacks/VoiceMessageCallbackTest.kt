package web.callbacks

import app.bootstrap.WindApp
import com.selmetix.sky.api.SkyInitApi
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wind.deposit.R
import wind.deposit.alicechat.model.AliceRecordModel
import wind.deposit.bussiness.recommend.activity.WebViewActivity

/** A recognised voice message reaches the chat page as its search text; an empty one asks to speak again. */
@RunWith(RobolectricTestRunner::class)
class VoiceMessageCallbackTest {

    @Test
    fun voiceMessageGoesToTheChatPage() {
        // the Sky client starts as the app's initializers start it after the privacy consent
        SkyInitApi.initialize(RuntimeEnvironment.getApplication(), WindApp.getConfig())
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra("url", "https://chat.example/alice")
            .putExtra("is_alice", true)
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

        activity.chatViewModel.records.value = AliceRecordModel().apply { messageBody = "买入基金" }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:window.setSearchData('买入基金','[{}]')", shadowOf(activity.mShellWebView).lastLoadedUrl)

        activity.chatViewModel.records.value = AliceRecordModel().apply { messageBody = "" }
        shadowOf(Looper.getMainLooper()).idle()
        // the toast carries its text in its own view
        fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else listOfNotNull((v as? TextView)?.text?.toString())
        assertEquals(listOf(activity.getString(R.string.alice_send_voice_again)), texts(ShadowToast.getLatestToast().view!!))
    }
}
