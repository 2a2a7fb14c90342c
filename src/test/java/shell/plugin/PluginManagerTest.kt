package shell.plugin

import com.blankj.utilcode.util.SPUtils
import com.selmetix.sky.SkyProcessor
import net.renvatec.model.Error
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInData
import standin.StandInHttp
import standin.StandInServer
import wind.deposit.FundApplication
import java.io.File
import wind.deposit.StartApp

/**
 * The legacy plugin manager asks the server (Sky 1851/9626) about its plugins' local versions,
 * downloads and unpacks the one the server holds newer and hands its pages over; a plugin with
 * nothing newer loses its listener.
 */
@RunWith(RobolectricTestRunner::class)
class PluginManagerTest {
    @Test
    fun serverVersionWithFewerOrOnlyZeroPartsIsNotNewer() {
        assertFalse(PluginManager.compareVersion("1.0.1", "1.0"))
        assertFalse(PluginManager.compareVersion("1.0", "1.0.0"))
    }

    @Test
    fun newerPluginIsDownloadedAndItsPagesHandedOver() {
        val data = StandInData()
        val server = StandInServer(data)
        val port = server.start(0)
        val http = StandInHttp(data, port)
        http.start(0)
        SPUtils.getInstance("file_appinfo").put("confirmed_privacy", 1.0F)
        (RuntimeEnvironment.getApplication() as FundApplication).runLazyInit()
        val client = StartApp.loginDemoSession(port)
        try {
            val updates = ArrayList<Pair<String, List<String>>>()
            val listener = object : IPluginListener {
                override fun onPluginSuccess(htmlFilesPath: List<String>) {}
                override fun onPluginUpdate(pluginId: String, newHtmlPathList: List<String>) {
                    synchronized(updates) { updates.add(pluginId to newHtmlPathList) }
                }
                override fun onError(error: Error?) {}
                override fun onDownloadProgress(progress: Float, total: Float) {}
            }
            PluginManager.instance = null
            val manager = PluginManager.getInstance(RuntimeEnvironment.getApplication())
            manager.setWebShellListener("trade", listener)
            manager.setWebShellListener("news", listener)
            manager.checkVersion(arrayOf("trade", "news"))
            val deadline = System.currentTimeMillis() + 10_000
            while (synchronized(updates) { updates.isEmpty() } && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            assertEquals("news", updates.single().first)
            assertEquals(listOf(PluginManager.getPluginRootFolder() + "news/index.html"), updates.single().second)
            assertFalse(manager.listeners.containsKey("trade"))
            assertEquals("{\"version\":\"1.0.2\"}", File(PluginManager.getPluginRootFolder(), "news/config.json").readText())
        } finally {
            client.running = false
            SkyProcessor.instance.loginManager.loggedIn = false
            http.stop()
            server.stop()
        }
    }
}
