package wind.deposit.bussiness.dradebex

import android.app.Activity
import android.content.Intent
import app.login.server.SiteManager
import app.session2.SessionManager
import app.site.SiteConfig
import com.google.zxing.client.android.CaptureActivity
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import wind.deposit.Consent
import wind.deposit.bussiness.activities.coupon.activity.CouponActivity

/** A page asks the bridge to scan an ID card: the server's strategy picks the app's own scanner, and the scanned number reaches the page's callback. */
@RunWith(RobolectricTestRunner::class)
class IdCardScanBridgeTest {
    private val data = StandInData()
    private val http = StandInHttp(data, 0)

    @After
    fun tearDown() = http.stop()

    @Test
    fun pageScanOpensTheScannerAndTheNumberReachesThePage() {
        Consent.agree()
        SessionManager.getInstance().userInfo = null
        val port = http.start(0)
        SiteConfig.sites = arrayOf("127.0.0.1:$port", "127.0.0.1:$port")
        SiteManager.loginType = 1
        val session = data.login("demo", StandInData.md5("demo123"))
        SkyProcessor.SingletonHolder.instance.loginManager.sessionStore.authData = AuthData().apply { sessionId = session }
        val activity = Robolectric.buildActivity(CouponActivity::class.java).setup().get()
        val bridge = shadowOf(activity.mShellWebView).getJavascriptInterface("windshell") as WebInjectInterface

        bridge.scanIDCard("0", "onCard")
        var started = shadowOf(activity).nextStartedActivityForResult
        for (i in 0 until 100) {
            if (started != null) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            started = shadowOf(activity).nextStartedActivityForResult
        }
        assertEquals(CaptureActivity::class.java.name, started.intent.component!!.className)
        assertEquals(13538, started.requestCode)
        assertEquals("scan_font_size", started.intent.getStringExtra("scan_size"))
        assertFalse(started.intent.hasExtra("scan_sdk_open"))

        activity.onActivityResult(13538, Activity.RESULT_OK, Intent().putExtra(CaptureActivity.RESULT_KEY, "110101199003071234"))
        assertEquals("javascript:onCard(\"110101199003071234\")", shadowOf(activity.mShellWebView).lastLoadedUrl)
    }
}
