package wind.deposit.plugin

import app.webplugin.loader.PluginFileManager
import com.blankj.utilcode.util.FileUtils

/**
 * After a downloaded plugin package has been unzipped (or failed to), deletes the package.
 */
class PluginUnzipCallback(private val fileManager: PluginFileManager, private val zipPath: String) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        FileUtils.delete(zipPath)
    }
}
