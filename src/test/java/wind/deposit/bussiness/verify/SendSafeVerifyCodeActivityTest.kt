package wind.deposit.bussiness.verify

import android.app.Activity
import wind.deposit.FundApplication
import org.junit.Before
import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import wind.deposit.R

/** Captcha page: the page's "check passed" call hands the token back to the caller. */
@RunWith(RobolectricTestRunner::class)
class SendSafeVerifyCodeActivityTest {
    @Before
    fun privacyAgreed() {
        // the screens need the initializers FundApplication attaches after the privacy consent
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
    }

    @Test
    fun passedCheckReturnsTheTokenToTheCaller() {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("wind.deposit.bussiness.verify.SendSafeVerifyCodeActivity") as Class<Activity>
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("checkUrl", "http://127.0.0.1:1/captcha")
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.content))
        assertTrue(web.lastLoadedUrl.startsWith("http://127.0.0.1:1/captcha"))

        val bridge = web.getJavascriptInterface("wdobject")
        bridge.javaClass.getMethod("onMachineCheckPass", String::class.java).invoke(bridge, "token-1")
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("token-1", shadowOf(activity).resultIntent.getStringExtra("resultToken"))
    }
}
