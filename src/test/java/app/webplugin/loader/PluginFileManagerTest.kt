package app.webplugin.loader

import android.os.Looper
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PluginFileManagerTest {

    @Test
    fun bundledPluginUnzipsIntoTheMainFolderAndNewerUpdateWins() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        PluginFileManager.pluginPathCache.clear()
        val mainPath = File(app.filesDir, "webplugins/finance521").path
        var unzipped: Boolean? = null
        PluginFileManager.unzipPlugin(null, mainPath, "finance521") { unzipped = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (unzipped == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(true, unzipped)
        assertEquals("1.0.0", PluginFileManager.readPluginVersion(mainPath))
        assertTrue(PluginFileManager.listPluginFiles(mainPath)!!.containsAll(listOf("$mainPath/index.html", "$mainPath/fundinfo.html")))

        // an update folder with a newer config.json version is the one the pages load from
        val update = File(app.filesDir, "updatePlugins/finance521").apply { mkdirs() }
        File(update, "config.json").writeText("{\"id\":\"finance521\",\"version\":\"1.0.10\"}")
        assertEquals(update.path, PluginFileManager.getPluginPath("finance521"))
        assertEquals("/updatePlugins/", PluginFileManager.getPluginDirName())
        assertTrue(PluginFileManager.isNewerVersion("1.0.9", "1.0.10"))
        assertTrue(!PluginFileManager.isNewerVersion("2.0", "1.9.9"))
    }

    @Test
    fun versionWithAnExtraTrailingSegmentIsNewer() {
        assertTrue(PluginFileManager.isNewerVersion("1.0", "1.0.1"))
        assertTrue(!PluginFileManager.isNewerVersion("1.0.1", "1.0"))
    }
}
