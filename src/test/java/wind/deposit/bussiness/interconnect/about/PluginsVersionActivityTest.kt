package wind.deposit.bussiness.interconnect.about

import android.os.Looper
import app.webplugin.loader.PluginFileManager
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The plugin versions list names each web plugin with the version its unpacked config.json carries. */
@RunWith(RobolectricTestRunner::class)
class PluginsVersionActivityTest {
    @Test
    fun listsTheBundledPluginWithItsVersion() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        var unzipped: Boolean? = null
        PluginFileManager.unzipPlugin(null, File(app.filesDir, "webplugins/finance521").path, "finance521") { unzipped = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (unzipped == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val rows = PluginsVersionActivity.getModuleVersions()
        assertEquals(1, rows.size)
        val row = rows[0] as Map<*, *>
        assertEquals("finance521", row["moduleid"])
        assertEquals("1.0.0", row["version"])
    }
}
