package app.dradebex.chat

import app.webplugin.PluginWebFragment
import com.selmetix.sky.SkyProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInServer
import standin.easyup.EasyUpServer
import wind.deposit.StartApp
import wind.deposit.home.IndexActivity

/** The main screen's first bottom tab is a web page in a tab fragment: it opens the finance521 page it names, and the finished page gets the session. */
@RunWith(RobolectricTestRunner::class)
class WebChatTabTest {
    @Test
    fun firstBottomTabOpensItsPluginPage() {
        val server = StandInServer(StandInData())
        val port = server.start(0)
        val easyUp = EasyUpServer()
        try {
            val index = StartApp.followStart(port, easyUp, server.data) as IndexActivity
            val tab = index.supportFragmentManager.fragments.filterIsInstance<PluginWebFragment>().first()
            var url: String? = null
            for (i in 0 until 100) {
                ShadowLooper.idleMainLooper()
                url = shadowOf(tab.shellWebView).lastLoadedUrl
                // the page itself, not a script run on the tab before the plugin is unzipped
                if (url != null && !url.startsWith("javascript:")) break
                Thread.sleep(50)
            }
            assertTrue("${tab.initialUrl}: $url", url!!.contains("finance521/account.html"))
            // the finished page is handed the session of the signed-in user
            shadowOf(tab.shellWebView).webViewClient.onPageFinished(tab.shellWebView, url)
            ShadowLooper.idleMainLooper()
            val sky = SkyProcessor.getInstance()
            assertEquals("javascript:refreshSession('${sky.userId}','${sky.appKey}');", shadowOf(tab.shellWebView).lastLoadedUrl)
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
