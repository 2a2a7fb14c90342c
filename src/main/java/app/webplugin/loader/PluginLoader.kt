/*
 * Finds a plugin's HTML pages and, if there are none, extracts the bundled package, keeping the
 * listener registered for the outcome.
 */
package app.webplugin.loader

import app.plugin.listener.PluginLoadListener
import wind.deposit.plugin.LoadPluginPageCallback

/**
 * 插件加载器，用于加载插件和及时解压插件
 */
class PluginLoader {

    /**
     * Key为插件ID，Value为对应的插件加载监听器
     */
    @JvmField
    val pluginListeners = hashMapOf<String, PluginLoadListener>()

    companion object {

        /**
         * 获取插件对应页面的Url地址
         *
         * @param pluginId 插件ID
         * @param listener 插件加载的监听器
         */
        @JvmStatic
        fun loadPluginPage(
            pluginId: String,
            listener: PluginLoadListener
        ): PluginLoader {
            val result = PluginLoader()
            val targetPath = PluginFileManager.getPluginPath(pluginId)
            val pageUrls = PluginFileManager.listPluginFiles(targetPath)
            // Existing pages are reported at once and the listener is not stored; otherwise it is
            // kept under the plugin ID for LoadPluginPageCallback, which receives this loader and
            // the target path.
            if (pageUrls != null && pageUrls.isNotEmpty()) {
                listener.onPluginLoaded(pageUrls)
            } else {
                result.pluginListeners[pluginId] = listener
                PluginFileManager.unzipPlugin(null, targetPath, pluginId,
                    LoadPluginPageCallback(result, pluginId, targetPath))
            }
            return result
        }

    }

}
