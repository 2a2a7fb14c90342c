/*
 * When plugin pages finish loading, passes their page ids to a PluginPageLoader, which runs on the
 * UI thread whatever thread reports the load.
 */
package app.dradebex.chat;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

import app.webplugin.loader.BasePluginLoadListener;

public class PluginListener extends BasePluginLoadListener {
    public final WebChatFragment owner;

    public PluginListener(WebChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPluginLoaded(List<String> pageIds) {
        ThreadUtils.runOnUiThread(new PluginPageLoader(this, pageIds));
    }
}
