package wind.deposit.bussiness.dradebex

import android.content.Intent
import android.net.Uri
import android.webkit.PermissionRequest
import wind.deposit.Consent
import app.session2.SessionManager
import app.sky2.ServerList
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wind.deposit.bussiness.dradebex.jsintf.H5HookJavascriptInterface
import wind.deposit.bussiness.interconnect.model.UserInfo

/** The app's WebView: page URLs get the site parameter, scripts go through untouched, app-scheme links are told apart from web pages; the session and the microphone stay with the app's own pages. */
@RunWith(RobolectricTestRunner::class)
class PresenterWebViewTest {
    @After
    fun signOut() {
        SessionManager.getInstance().userInfo = null
        SkyProcessor.instance.loginManager.run { loggedIn = false; sessionStore.authData = null; sessionStore.sessionId = null }
    }

    /** Signed in as far as the web view and Sky tell, with the app's gateway on 127.0.0.1. */
    private fun signIn() {
        Consent.agree()
        ServerList.getInstance().updateServer("FundGateway", "http://127.0.0.1")
        SessionManager.getInstance().userInfo = UserInfo()
        SkyProcessor.instance.loginManager.run {
            loggedIn = true
            sessionStore.authData = AuthData().apply { sessionId = "s-1" }
            sessionStore.sessionId = "s-1"
        }
    }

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

    @Test
    fun pageRequestsGetTheSessionHeadersOnlyOnTheAppsHosts() {
        Consent.agree()
        assertTrue(H5HookJavascriptInterface.intercept("/FundCoreWeb/api/list"))
        assertFalse(H5HookJavascriptInterface.intercept("https://cdn.example.com/FundCoreWeb/lib.js"))
    }

    @Test
    fun signedInTheSessionHeadersGoOnlyToTheAppsHosts() {
        signIn()
        val view = PresenterWebView(RuntimeEnvironment.getApplication())
        view.loadUrl("http://127.0.0.1/page.html")
        assertEquals(SkyProcessor.instance.appKey, shadowOf(view).lastAdditionalHttpHeaders["windsessionid"])
        view.loadUrl("https://news.example.com/a.html")
        assertNull(shadowOf(view).lastAdditionalHttpHeaders)
    }

    @Test
    fun signedInLinksToOtherHostsOpenInTheBrowser() {
        signIn()
        val view = PresenterWebView(RuntimeEnvironment.getApplication())
        assertFalse(view.wc.shouldOverrideUrlLoading(view, "http://127.0.0.1/next.html"))
        assertTrue(view.wc.shouldOverrideUrlLoading(view, "https://news.example.com/a.html"))
        val browser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://news.example.com/a.html", browser.dataString)
    }

    @Test
    fun theMicrophoneGoesOnlyToTheAppsOwnPages() {
        Consent.agree()
        val view = PresenterWebView(RuntimeEnvironment.getApplication())
        val answers = ArrayList<String>()
        fun ask(origin: String) = view.mChromeClientRoot.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(origin)
            override fun getResources(): Array<String> = arrayOf(RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { answers.add("grant $origin") }
            override fun deny() { answers.add("deny $origin") }
        })
        ask("file:///")
        ask("https://news.example.com/")
        assertEquals(listOf("grant file:///", "deny https://news.example.com/"), answers)
    }
}
