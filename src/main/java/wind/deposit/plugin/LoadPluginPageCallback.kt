/*
 * Finishes a plugin page load by reporting the files or an error to the listener registered under
 * pluginId in manager.pluginListeners. It then drops that registration.
 */
package wind.deposit.plugin

import wind.deposit.plugin.intf.PluginError
import app.webplugin.loader.PluginFileManager
import app.webplugin.loader.PluginLoader

internal class LoadPluginPageCallback(
    private val manager: PluginLoader,
    private val pluginId: String,
    private val currentPath: String?,
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // Looked up when invoked, not when constructed; with no entry, nothing is reported.
        val pluginListener = manager.pluginListeners[pluginId]
        if (success) {
            val files = PluginFileManager.listPluginFiles(currentPath)
            if (files != null) {
                pluginListener?.onPluginLoaded(files)
            } else {
                pluginListener?.onPluginLoadError(PluginError.CONTENT_ERROR)
            }
        } else {
            pluginListener?.onPluginLoadError(PluginError.UNZIP_FAILED)
        }
        // Removed on every path, so each registered listener is notified once.
        manager.pluginListeners.remove(pluginId)
    }
}
