package app.dradebex.chat

import app.webplugin.PluginWebFragment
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

/** The main screen's first bottom tab is a web page in a tab fragment: it opens the finance521 page it names. */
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
                if (url != null) break
                Thread.sleep(50)
            }
            assertTrue("${tab.initialUrl}: $url", url!!.contains("finance521/account.html"))
        } finally {
            easyUp.stop()
            server.stop()
        }
    }
}
