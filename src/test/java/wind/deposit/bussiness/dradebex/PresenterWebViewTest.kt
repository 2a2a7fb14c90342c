package wind.deposit.bussiness.dradebex

import wind.deposit.Consent
import app.session2.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's WebView: page URLs get the site parameter, scripts go through untouched, app-scheme links are told apart from web pages. */
@RunWith(RobolectricTestRunner::class)
class PresenterWebViewTest {
    @Test
    fun pageUrlsCarryTheSiteAndAppSchemesAreRecognised() {
        Consent.agree()
        SessionManager.getInstance().userInfo = null
        val view = PresenterWebView(RuntimeEnvironment.getApplication())

        view.loadUrl("http://127.0.0.1/page.html?a=1")
        val loaded = shadowOf(view).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/page.html?a=1&site="))

        view.loadUrl("javascript:go()")
        assertEquals("javascript:go()", shadowOf(view).lastLoadedUrl)

        assertTrue(view.isSchemeUrlOrAppStore("weixin://dl/business"))
        assertFalse(view.isSchemeUrlOrAppStore("https://127.0.0.1/a.html"))
    }
}
