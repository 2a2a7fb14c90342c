package wind.deposit.bussiness.interconnect.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInData
import standin.StandInServer
import wind.deposit.R
import wind.deposit.StartApp
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity
import java.net.URL

/** The agreement page: from the start, the site's user agreement and the privacy page open on the stand-in's host and load there; the revoke link shows only when asked for. */
@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    @Test
    fun agreementAndPrivacyPagesOpenOnTheStandInHost() {
        val server = StandInServer(StandInData())
        try {
            val start = StartApp.followStart(server.start(0), data = server.data)
            val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyActivity::class.java)
                .putExtra("type", "agreement")
            val activity = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
            val webView = activity.findViewById<WebView>(R.id.privacy_webview)
            assertEquals(server.data.httpBase + "windmoney/contract/contract.html", shadowOf(webView).lastLoadedUrl)
            // The page loads as the web view would fetch it: the fund site's user agreement at its version (a 404 throws).
            assertTrue(URL(shadowOf(webView).lastLoadedUrl).readText().contains("<h1>fund user agreement</h1><p>Version 1.0</p>"))
            assertEquals(View.GONE, activity.findViewById<View>(R.id.privacy_tv_revoke).visibility)

            PrivacyActivity.launch(start, "policy", false)
            val policy = Robolectric.buildActivity(PrivacyActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
            val url = shadowOf(policy.findViewById<WebView>(R.id.privacy_webview)).lastLoadedUrl
            assertTrue(url, url.startsWith(server.data.httpBase + "junitedweb/privacy/index.html?id=105"))
            assertTrue(URL(url).readText().contains("<h1>fund privacy policy</h1><p>Version 1.0</p>"))
        } finally {
            server.stop()
        }
    }
}
