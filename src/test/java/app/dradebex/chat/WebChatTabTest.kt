package app.dradebex.chat

import app.webplugin.PluginWebFragment
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.webkit.WebView
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.home.IndexActivity

/** The main screen's first bottom tab is a web page in a tab fragment: it opens the finance521 page it names, and the finished page gets the session. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebChatTabTest.LoadRecorder::class])
class WebChatTabTest {
    /** Keeps every URL a WebView loads (the page, then the page's javascript: calls). */
    @Implements(WebView::class)
    class LoadRecorder : ShadowWebView() {
        val loaded = ArrayList<String>()

        @Implementation
        override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>?) {
            loaded.add(url)
            super.loadUrl(url, additionalHttpHeaders)
        }
    }

    @Test
    fun firstBottomTabOpensItsPluginPage() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(port, easyUp, server.data) as IndexActivity
            val tab = index.supportFragmentManager.fragments.filterIsInstance<PluginWebFragment>().first()
            val loaded = Shadow.extract<LoadRecorder>(tab.shellWebView).loaded
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                if (loaded.any { it.contains("finance521/account.html") }) break
                Thread.sleep(50)
            }
            assertTrue("${tab.initialUrl}: $loaded", loaded.any { it.contains("finance521/account.html") })
            // the finished page is handed the session of the signed-in user
            tab.shellWebView.webViewClient.onPageFinished(tab.shellWebView, loaded.first { it.contains("finance521/account.html") })
            ShadowLooper.idleMainLooper()
            val sky = SkyProcessor.getInstance()
            assertEquals("javascript:refreshSession('${sky.userId}','${sky.appKey}');", loaded.last())
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
