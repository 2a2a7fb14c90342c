package app.share

import android.graphics.Bitmap
import android.os.Looper
import app.share.callback.ShareCallback
import app.share.model.param.TextParam
import app.share.model.param.WebPageParam
import app.share.params.ShareParams
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Moments takes a text or a web page to WeChat's timeline through the share callback screen. */
@RunWith(RobolectricTestRunner::class)
class WeChatMomentShareTest {

    @Test
    fun textAndWebPageGoToWeChat() {
        val events = mutableListOf<String>()
        val callback = object : ShareCallback {
            override fun onPosted() { events += "posted" }
            override fun onComplete() { events += "complete" }
            override fun onFailed(errorCode: String, errorMessage: String) { events += "failed:$errorCode" }
            override fun onCancel() { events += "cancel" }
        }
        val app = RuntimeEnvironment.getApplication()
        ShareManager.registerPlatform(app, ShareParams(PlatformName.WeChatMoment).put("appId", "wx-test"))

        ShareManager.share(PlatformName.WeChatMoment, TextParam().apply { text = "hello" }, callback)
        assertEquals(listOf("posted"), events)
        assertEquals(WechatShareCallbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val page = WebPageParam().apply {
            url = "https://example.org/fund"; title = "fund"; thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        }
        ShareManager.share(PlatformName.WeChatMoment, page, callback)
        val deadline = System.currentTimeMillis() + 5_000
        while (events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("posted", "posted"), events)
        assertEquals(WechatShareCallbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
