/*
 * Handles the outcome of a forced plugin update. On success it clears the path cache, stores a
 * flag, lists the plugin files under currentPath and hands them to the listener. On failure the
 * listener gets UNZIP_FAILED.
 */
package wind.deposit.plugin

import com.blankj.utilcode.util.SPUtils
import wind.logging.LogHelper2
import wind.deposit.plugin.intf.PluginError
import app.webplugin.loader.PluginFileManager
import app.plugin.listener.PluginLoadListener

internal class ForceUpdateCallback(
    private val currentPath: String?,
    private val listener: PluginLoadListener?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            // Drop the cached plugin paths so the updated files are picked up
            LogHelper2.logTagged("Log", "PluginFileManager", "clearPluginPathCache")
            PluginFileManager.pluginPathCache.clear()
            // Stored before listing, so the flag is set even when listing then fails.
            SPUtils.getInstance().put("iwan202512", true)

            val path = PluginFileManager.listPluginFiles(currentPath)
            // A null listing counts as CONTENT_ERROR.
            if (path != null) {
                listener?.onPluginLoaded(path)
            } else {
                listener?.onPluginLoadError(PluginError.CONTENT_ERROR)
            }
        } else {
            listener?.onPluginLoadError(PluginError.UNZIP_FAILED)
        }
    }
}
