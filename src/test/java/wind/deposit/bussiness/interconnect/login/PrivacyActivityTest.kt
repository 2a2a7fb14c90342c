package wind.deposit.bussiness.interconnect.login

import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.site.SiteConfig
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.FundApplication
import wind.deposit.R
import wind.deposit.bussiness.interconnect.login.activity.PrivacyActivity

/** The agreement page: without a given address it opens the site's user agreement; the revoke link shows only when asked for. */
@RunWith(RobolectricTestRunner::class)
class PrivacyActivityTest {
    @Test
    fun agreementOpensTheSitesContractPage() {
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyActivity::class.java)
            .putExtra("type", "agreement")
        val activity = Robolectric.buildActivity(PrivacyActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.privacy_webview)
        assertEquals(SiteConfig.contractUrl, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.privacy_tv_revoke).visibility)
    }
}
