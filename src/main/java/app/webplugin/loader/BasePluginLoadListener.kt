/*
 * Base plugin load listener that logs the error message of a failed load; a null error is logged
 * as the text null.
 */
package app.webplugin.loader

import app.plugin.listener.PluginLoadListener
import wind.deposit.plugin.intf.PluginError
import wind.logging.LogHelper2

/**
 * 插件加载监听器的基类
 */
abstract class BasePluginLoadListener: PluginLoadListener {

    override fun onPluginLoadError(error: PluginError?) {
        LogHelper2.logTagged("Log", "PluginLoader", "Plugin load failed, reason is: ${error?.errorMessage}")
    }

}
