/*
 * Refreshes a TopTabFragment after a login change by showing or hiding its tab strip according to
 * SkyProcessor.isReady, then reloading the selected tab's URL into that tab's web view. Some URLs
 * are first placed after a local plugin page path, and the rest load as given.
 */
package app.home.toptab

import h.m.s.util.CommonUtil2
import app.webplugin.PluginWebFragment
import app.webplugin.loader.PluginFileManager
import com.selmetix.sky.SkyProcessor
import wind.deposit.bussiness.dradebex.view.BaseWebFragment

class LoadTabUrlRunnable(private val owner:TopTabFragment):Runnable {
    override fun run() {
        with(owner) {
            val isSignIn = SkyProcessor.isReady
            if (isSignIn) {
                showTabs()
            } else {
                hideTabs()
            }
            // Both lists must be non-empty, and fragments must have an entry at currentIndex; this
            // is not bounds-checked.
            if (CommonUtil2.isNotEmpty(fragments) && CommonUtil2.isNotEmpty(linkUrls)) {
                val fragment = fragments!![currentIndex]
                if (fragment is PluginWebFragment) {
                    val f = fragment as BaseWebFragment
                    if (f.shellWebView != null) {
                        // linkUrls must hold an entry at currentIndex, since a null from getOrNull
                        // makes the !! throw.
                        val url = CommonUtil2.getOrNull(linkUrls, currentIndex)!!
                        val isH5 = url.contains("auth?type=3&")
                        val is3C = url.contains("auth?type=4")
                        val off = url.contains("outer/3c/list")
                        if (isH5) {
                            // The remote URL text follows the local page's "#/", so
                            // "x/auth?type=3&a=1" becomes
                            // ".../finance521/account.html#/x/auth?type=3&a=1".
                            var url = "file:///data/user/0/wind.deposit/files${PluginFileManager.getPluginDirName()}finance521/account.html#/"+url
                            // 修复本地加载H5 micprotylink #号截取问题
                            url = url.replace("index.html#/H5/liveHome", "index.html%23/H5/liveHome")
                            f.shellWebView.loadOriginWebUrl(url)
                        } else if (is3C || off) {
                            // This uses the same local prefix, but without the escaping step and
                            // through loadUrl instead of loadOriginWebUrl.
                            var url = "file:///data/user/0/wind.deposit/files${PluginFileManager.getPluginDirName()}finance521/account.html#/"+url
                            f.shellWebView.loadUrl(url)
                        } else {
                            f.shellWebView.loadUrl(url)
                        }
                    }
                }
            }
        }
    }
}
