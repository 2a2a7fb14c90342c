/*
 * Shows a web page inside WebChatFragment with its navigation bar hidden, and takes the page,
 * title and chat flag from the arguments that newInstance sets. onUIOpenWebviewAlice and
 * setAnswerStatus do nothing here.
 */
package app.webplugin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dradebex.chat.WebChatFragment
import kotlin.jvm.JvmStatic

class PluginWebFragment : WebChatFragment() {
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * These defaults stay in place when the arguments lack the matching key.
     */
    var pageUrl: String = "market.html"
    var navBarName: String = "行情"
    var aliceModel: Boolean = false

    override fun getTitle(): String? {
        return navBarName
    }

    override fun getInitialUrl(): String? {
        return pageUrl
    }

    override fun isChatEnabled(): Boolean {
        return aliceModel
    }

    /**
     * Arguments are read before super.onCreateView, so from then on getTitle, getInitialUrl and
     * isChatEnabled return their values. ISALICEMODEL reads as false when it is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            pageUrl = it.getString("PLUGIN_NAME") ?: pageUrl
            navBarName = it.getString("NAV_BAR_NAME") ?: navBarName
            aliceModel = it.getBoolean("ISALICEMODEL")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onUIOpenWebviewAlice(url: String?, type: String?) {

    }

    override fun onDestroyView() {// 释放所有的资源
        super.onDestroyView()
        viewCache.clear()
    }

    override fun isNavigationBarShown(): Boolean {
        return false
    }

    override fun setAnswerStatus(status: String?) {

    }

    companion object {
        @JvmStatic
        fun newInstance(pluginName: String, navBarName: String): PluginWebFragment {
            val fragment = PluginWebFragment()
            val args = Bundle()
            args.putString("PLUGIN_NAME", pluginName)
            args.putString("NAV_BAR_NAME", navBarName)
            fragment.arguments = args
            return fragment
        }
    }
}
