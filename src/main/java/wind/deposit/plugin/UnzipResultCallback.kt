/*
 * Runs after a downloaded plugin archive is unzipped. On success it clears the plugin path cache,
 * and it deletes the temporary archive either way.
 */
package wind.deposit.plugin

import com.blankj.utilcode.util.FileUtils
import wind.logging.LogHelper2
import app.webplugin.loader.PluginFileManager

internal class UnzipResultCallback(
    private val tempFilePath: String
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            LogHelper2.logTagged("Log", "PluginLoader", "Unzip download file success,temp.zip in $tempFilePath")
            // Drop the cached plugin paths so the unzipped files are picked up
            LogHelper2.logTagged("Log", "PluginFileManager", "clearPluginPathCache")
            PluginFileManager.pluginPathCache.clear()
        }
        // Runs on failure too, so a failed archive is not left on disk.
        FileUtils.delete(tempFilePath)
    }
}
