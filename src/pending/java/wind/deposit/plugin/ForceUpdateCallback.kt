/*
 * Handles the result of a plugin unzip during a forced update and reports it to the optional
 * PluginLoadListener. On success it clears the cached plugin paths, stores a preference flag and
 * lists the plugin files under currentPath. A null listing reports CONTENT_ERROR, and a failed
 * unzip reports UNZIP_FAILED.
 */
package wind.deposit.plugin

import com.blankj.utilcode.util.SPUtils
import common.logging.LogUtil
import wind.deposit.plugin.intf.PluginError
import plugincore.web.manager.PluginFileManager
import plugincore.web.manager.listener.PluginLoadListener

internal class ForceUpdateCallback(
    private val currentPath: String?,
    private val listener: PluginLoadListener?
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

        if (success) {
            // Drop the cached plugin paths so the updated files are picked up
            LogUtil.log("Log", "PluginFileManager", "clearPluginPathCache")
            PluginFileManager.pathCache.clear()
            // The flag is written before listing, so it stays true even if the listing then fails.
            SPUtils.getInstance().put("iwan202512", true)

            val path = PluginFileManager.listPluginFiles(currentPath)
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
