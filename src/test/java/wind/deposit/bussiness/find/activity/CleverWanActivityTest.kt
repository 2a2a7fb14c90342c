package wind.deposit.bussiness.find.activity

import app.site.SiteConfig
import wind.deposit.Consent
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Fund-find help: the help page of the configured site opens in the screen's web view. */
@RunWith(RobolectricTestRunner::class)
class CleverWanActivityTest {
    @Before
    fun agreed() = Consent.agree()

    @Test
    fun opensTheSitesHelpPage() {
        val activity = Robolectric.buildActivity(CleverWanActivity::class.java).setup().get()
        val url = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteConfig.baseUrl + "/minisite/mmhelp/cleverwan/index.html"))
    }
}
