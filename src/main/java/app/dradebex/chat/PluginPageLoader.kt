/*
 * Loads plugin pages into the host fragment's shell web view, together with the fragment's initial
 * URL, when it runs.
 */
package app.dradebex.chat

import wind.logging.LogHelper2

/**
 * 加载插件页面的任务
 */
class PluginPageLoader(val host: PluginListener, val pages: List<String>) : Runnable {

    override fun run() {
        LogHelper2.logTagged("Log", "PluginLoader", "加载插件页面")
        val fragment = host.owner
        val initialUrl = WebChatFragment.DEFAULT_TYPE
        // If there is no web view or the page list is empty, the task only logs.
        if (fragment.mShellWebView != null && pages.size > 0) {
            fragment.mShellWebView.loadPluginPage(
                pages,
                fragment.getInitialUrl(),
                null,
                false
            )
        }
    }
}
