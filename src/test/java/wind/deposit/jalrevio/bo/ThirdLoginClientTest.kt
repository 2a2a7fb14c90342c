package wind.deposit.jalrevio.bo

import android.content.pm.PackageInfo
import app.share.ShareManager
import app.share.params.ShareParams
import com.selmetix.share.config.PlatformName
import com.selmetix.share.platform.wechat.WeChatEventHandlerActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThirdLoginClientTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private val listener = object : ThirdPartyAuthListener {
        override fun onComplete(platformName: PlatformName, hashMap: HashMap<String, Any>) {
            events += "complete:${hashMap["openid"]}"
        }
        override fun onError(platformName: PlatformName, throwable: Throwable) { events += "error" }
        override fun onCancel(platformName: PlatformName) { events += "cancel" }
    }

    @Test
    fun weChatLoginHandsTheWeChatAnswerToTheCaller() {
        ShareManager.registerPlatform(app, ShareParams(PlatformName.WeChat).put("appId", "wx-test").put("appSecret", "s"))
        ThirdLoginClient.getInstance(app).login(PlatformName.WeChat, app, listener)

        // WeChat answers through its callback activity, which holds the listener meanwhile
        val parked = WeChatEventHandlerActivity.authListener!!
        parked.onComplete(PlatformName.WeChat, hashMapOf<String, Any>("openid" to "o1"))
        parked.onCancel(PlatformName.WeChat)
        assertEquals(listOf("complete:o1", "cancel"), events)
    }

    @Test
    fun cancellingTheWeChatLoginReachesTheCallerAsACancel() {
        ShareManager.registerPlatform(app, ShareParams(PlatformName.WeChat).put("appId", "wx-test").put("appSecret", "s"))
        ThirdLoginClient.getInstance(app).login(PlatformName.WeChat, app, listener)

        val activity = Robolectric.buildActivity(WeChatEventHandlerActivity::class.java).create().get()
        activity.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(listOf("cancel"), events)
    }

    @Test
    fun weChatCountsAsAvailableOnlyWhenInstalled() {
        val client = ThirdLoginClient.getInstance(app)
        assertFalse(client.isAvilible(app, ThirdLoginClient.APP_WECHAT))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = ThirdLoginClient.PACKAGE_WEIXIN })
        assertTrue(client.isAvilible(app, ThirdLoginClient.APP_WECHAT))
        assertFalse(client.isAvilible(app, "Weibo"))
    }
}
