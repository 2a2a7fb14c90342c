package wind.deposit.bussiness.verify

import android.app.Activity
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

/** The captcha page's JS bridge hands a passed check's token back to the screen that asked. */
@RunWith(RobolectricTestRunner::class)
class SafeVerifyCaptchaTest {
    @Test
    fun passedCheckReturnsTheTokenToTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, SendSafeVerifyCodeActivity::class.java).putExtra("checkUrl", "about:blank")
        val activity = Robolectric.buildActivity(SendSafeVerifyCodeActivity::class.java, intent).setup().get()
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.content)).getJavascriptInterface("wdobject")

        // As the page calls it: wdobject.onMachineCheckPass(token)
        bridge.javaClass.getMethod("onMachineCheckPass", String::class.java).invoke(bridge, "token-1")
        ShadowLooper.idleMainLooper()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("token-1", shadowOf(activity).resultIntent.getStringExtra("resultToken"))
        assertTrue(activity.isFinishing)
    }
}
