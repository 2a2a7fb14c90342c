/*
 * Defines the callbacks a caller receives when plugin loading fails or completes.
 */
package app.plugin.listener

import wind.deposit.plugin.intf.PluginError

interface PluginLoadListener {
    /**
     * 加载插件失败
     */
    fun onPluginLoadError(error: PluginError?)

    /**
     * 加载插件加载完成
     */
    fun onPluginLoaded(paths: MutableList<String>?)
}
