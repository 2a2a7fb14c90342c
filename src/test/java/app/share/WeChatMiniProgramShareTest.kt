package app.share

import android.graphics.Bitmap
import app.share.callback.ShareCallback
import app.share.model.param.WeChatMiniProgramParams
import app.share.params.ShareParams
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web page's mini program share (the page's mpurl) goes to WeChat like the other WeChat shares. */
@RunWith(RobolectricTestRunner::class)
class WeChatMiniProgramShareTest {

    @Test
    fun miniProgramShareIsHandedToWeChat() {
        val events = mutableListOf<String>()
        val callback = object : ShareCallback {
            override fun onPosted() { events += "posted" }
            override fun onComplete() { events += "complete" }
            override fun onFailed(errorCode: String, errorMessage: String) { events += "failed:$errorMessage" }
            override fun onCancel() { events += "cancel" }
        }
        val app = RuntimeEnvironment.getApplication()
        ShareManager.registerPlatform(app, ShareParams(PlatformName.WeChat).put("appId", "wx-test"))
        val params = WeChatMiniProgramParams().apply {
            path = "pages/fund?code=000001"
            webpageUrl = "https://example.org/fund"
            title = "fund"
            thumbBitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888)
            thumbWidth = 20
            thumbHeight = 40
        }
        ShareManager.share(PlatformName.WeChat, params, callback)
        assertEquals(listOf("posted"), events)
        assertEquals(WechatShareCallbackActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNotNull(WechatShareCallbackActivity.pendingAction)
    }
}
