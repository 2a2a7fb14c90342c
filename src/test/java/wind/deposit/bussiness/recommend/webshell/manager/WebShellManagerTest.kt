package wind.deposit.bussiness.recommend.webshell.manager

import com.blankj.utilcode.util.Utils
import net.renvatec.model.Error
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wind.deposit.bussiness.recommend.webshell.listener.IWebShellListener
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Offline H5 plugins: the bundled package is unpacked once, then its pages are listed by name. */
@RunWith(RobolectricTestRunner::class)
class WebShellManagerTest {
    @Test
    fun bundledPluginIsUnpackedOnceAndItsPagesListedByName() {
        Utils.init(RuntimeEnvironment.getApplication())
        WebShellManager.wsm = null
        val manager = WebShellManager.getInstance(RuntimeEnvironment.getApplication())
        val got = LinkedBlockingQueue<List<String>>()
        val listener = object : IWebShellListener {
            override fun onWebViewsUpdate(current: String?, webViews: List<String>?) {}
            override fun onWebViewsBack(webviews: List<String>) {
                got.add(webviews)
            }
            override fun onError(error: Error?) {}
        }
        manager.getWebPlug("finance520", "finance520.zip", listener)
        val pages = got.poll(10, TimeUnit.SECONDS)!!
        assertEquals(listOf("changephonenumber.html", "dtsetting.html", "subjectfund.html"), pages.map { File(it).name })
        assertTrue(pages[0], pages[0].startsWith(WebShellManager.getPluginRootFolder() + "finance520"))

        manager.getWebPlug("finance520", "finance520.zip", listener)
        assertEquals(pages, got.poll())
        assertTrue(WebShellManager.isAppNewVersion("1.7.39", "1.10.0"))
    }
}
