/*
 * Runs after a downloaded plugin archive is unzipped; on success it logs and clears the cached
 * plugin paths so the new files are found.
 */
package wind.deposit.plugin

import com.blankj.utilcode.util.FileUtils
import common.logging.LogUtil
import plugincore.web.manager.PluginFileManager

internal class UnzipResultCallback(
    private val tempFilePath: String
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            LogUtil.log("Log", PluginFileManager.TAG, "Unzip download file success,temp.zip in $tempFilePath")
            // Drop the cached plugin paths so the unzipped files are picked up
            LogUtil.log("Log", "PluginFileManager", "clearPluginPathCache")
            PluginFileManager.pathCache.clear()
        }
        // Deletes the temporary archive whether or not unzipping succeeded.
        FileUtils.delete(tempFilePath)
    }
}
