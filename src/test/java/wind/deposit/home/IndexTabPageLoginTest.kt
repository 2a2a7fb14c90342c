package wind.deposit.home

import app.webplugin.PluginWebFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInData
import standin.StandInServer
import wind.deposit.StartApp
import wind.deposit.bussiness.dradebex.PageLoginResultTest.Companion.loginAnswer

/** From the start, the page on the main screen's shown tab calls login(): the main screen hands the sign-in's result to that tab, and the page's callback gets the user. */
@RunWith(RobolectricTestRunner::class)
class IndexTabPageLoginTest {
    @Test
    fun tabPageLoginGetsItsAnswer() {
        val server = StandInServer(StandInData())
        try {
            val index = StartApp.followStart(server.start(0), data = server.data) as IndexActivity
            loginAnswer(index, (index.fragment as PluginWebFragment).shellWebView)
        } finally {
            server.stop()
        }
    }
}
