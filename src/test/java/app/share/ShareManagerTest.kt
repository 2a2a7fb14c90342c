/*
 * Drives ShareManager through a WeChat text share and a Weibo text share under Robolectric,
 * recording each ShareCallback call as a string in events. A share reports "posted" at once and
 * then starts a callback activity, which the tests build and run by hand to see the result or the
 * outgoing intent. The Weibo test removes its registration first to see the unregistered failure.
 */
package app.share

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.share.callback.ShareCallback
import app.share.model.param.TextParam
import app.share.params.ShareParams
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.wechat.WechatShareCallbackActivity
import com.selmetix.share.platform.weibo.WeiboCallbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareManagerTest {
    private val events = mutableListOf<String>()
    private val callback = object : ShareCallback {
        override fun onPosted() { events += "posted" }
        override fun onComplete() { events += "complete" }
        override fun onFailed(errorCode: String, errorMessage: String) { events += "failed:$errorMessage" }
        override fun onCancel() { events += "cancel" }
    }

    @Test
    fun weChatTextShareGoesThroughTheCallbackActivity() {
        val app = RuntimeEnvironment.getApplication()
        ShareManager.registerPlatform(app, ShareParams(PlatformName.WeChat).put("appId", "wx-test").put("appSecret", "s"))
        ShareManager.share(PlatformName.WeChat, TextParam().apply { text = "hello" }, callback)
        // "posted" is recorded by share itself, before the callback activity has run.
        assertEquals(listOf("posted"), events)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(WechatShareCallbackActivity::class.java.name, started.component!!.className)
        assertNotNull(WechatShareCallbackActivity.pendingAction)
        // back from WeChat: the activity reports completion once
        val controller = Robolectric.buildActivity(WechatShareCallbackActivity::class.java, started).setup()
        // Pausing, stopping and restarting stands for leaving for WeChat and coming back; the
        // events show this yields exactly one "complete".
        controller.pause().stop().restart()
        assertEquals(listOf("posted", "complete"), events)
    }

    @Test
    fun weiboCutsTextsWithoutLinkTo140Chars() {
        val app = RuntimeEnvironment.getApplication()
        ShareManager.wrappers.remove(PlatformName.Weibo)
        ShareManager.share(PlatformName.Weibo, TextParam().apply { text = "x" }, callback)
        assertEquals(listOf("failed:没有注册对应的分享渠道"), events)

        ShareManager.registerPlatform(app, ShareParams(PlatformName.Weibo).put("appKey", "k"))
        // A 200-character text with no link should reach the share intent cut to 140 characters.
        ShareManager.share(PlatformName.Weibo, TextParam().apply { text = "a".repeat(200) }, callback)
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(WeiboCallbackActivity::class.java, started).setup().get()
        // WeiboCallbackActivity passes the text on through a chooser started for a result; the
        // actual share intent is the chooser's EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals(140, sent!!.length)
    }
}
