package wind.deposit.bussiness.recommend.webshell.manager

import com.blankj.utilcode.util.Utils
import net.renvatec.model.Error
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener
import java.io.File

/**
 * The splash plugin: of an installed package's time windows (seconds or milliseconds), the one
 * holding now picks the page shown and how long it shows.
 */
@RunWith(RobolectricTestRunner::class)
class SplashWebShellManagerTest {
    @Test
    fun theWindowHoldingNowPicksThePage() {
        Utils.init(RuntimeEnvironment.getApplication())
        val manager = SplashWebShellManager.getInstance(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        val folder = File(WebShellManager.getPluginRootFolder() + "splash").apply { mkdirs() }
        File(folder, "PackageSetting.json").writeText(
            """{"timeStamps":[${now / 1000 - 7200},${now / 1000 - 3600},${now - 60_000},${now + 60_000}],
               "packageConfig":[{"url":"old.html","delay":1000},{"packageName":"v2","url":"index.html","delay":5000}]}""")
        val pages = ArrayList<String>()
        manager.getWebPlug("splash", "splash.zip", object : IWebShellListener {
            override fun onWebViewsUpdate(current: String?, webViews: List<String>?) {}
            override fun onWebViewsBack(webviews: List<String>) {
                pages.addAll(webviews)
            }
            override fun onError(error: Error?) {}
        })
        assertEquals(listOf(WebShellManager.getPluginRootFolder() + "splash/v2/index.html"), pages)
        assertEquals(5000, manager.showTime)
    }
}
