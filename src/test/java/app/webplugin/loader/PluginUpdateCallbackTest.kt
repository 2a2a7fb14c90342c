package app.webplugin.loader

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shell.model.PluginReqModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A newer version on the version server is downloaded and unzipped beside the plugin in use. */
@RunWith(RobolectricTestRunner::class)
class PluginUpdateCallbackTest {

    @Test
    fun newerVersionIsDownloadedAndUnzipped() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        PluginFileManager.pluginPathCache.clear()
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { out ->
                out.putNextEntry(ZipEntry("finance521/config.json"))
                out.write("{\"id\":\"finance521\",\"version\":\"2.0.0\"}".toByteArray())
                out.putNextEntry(ZipEntry("finance521/index.html"))
                out.write("<p>v2</p>".toByteArray())
            }
        }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/finance521.zip") { ex ->
            ex.sendResponseHeaders(200, zip.size.toLong()); ex.responseBody.use { it.write(zip) }
        }
        server.start()
        try {
            val mainPath = File(app.filesDir, "webplugins/finance521").path
            val target = if (PluginFileManager.getPluginPath("finance521") == mainPath)
                File(app.filesDir, "updatePlugins/finance521").path else mainPath
            val req = PluginReqModel().apply { pluginid = "finance521"; pluginversion = "1.0.0" }
            PluginUpdateCallback(req).onSuccess(
                "{\"pluginId\":\"finance521\",\"pluginVersion\":\"2.0.0\"," +
                    "\"pluginUrl\":\"http://127.0.0.1:${server.address.port}/finance521.zip\"}")
            val deadline = System.currentTimeMillis() + 10_000
            while (PluginFileManager.readPluginVersion(target) != "2.0.0" && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals("2.0.0", PluginFileManager.readPluginVersion(target))
            assertEquals("<p>v2</p>", File(target, "index.html").readText())
        } finally {
            server.stop(0)
        }
    }
}
