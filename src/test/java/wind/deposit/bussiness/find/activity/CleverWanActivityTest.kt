package wind.deposit.bussiness.find.activity

import app.site.SiteConfig
import wind.deposit.FundApplication
import org.robolectric.RuntimeEnvironment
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
    fun privacyAgreed() {
        // the screens need the initializers FundApplication attaches after the privacy consent
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
    }

    @Test
    fun opensTheSitesHelpPage() {
        val activity = Robolectric.buildActivity(CleverWanActivity::class.java).setup().get()
        val url = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(url, url.startsWith(SiteConfig.baseUrl + "/minisite/mmhelp/cleverwan/index.html"))
    }
}
