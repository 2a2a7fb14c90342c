/*
 * Serves as the JavaScript bridge that decides which web requests get session headers and returns
 * those headers as JSON. INTERCEPT_HEADER is a script that wraps the page's fetch and
 * XMLHttpRequest. On each request, the script calls getHttpsHeaders through window.ajaxHook.
 * getHttpsHeaders resolves relative URLs against the host given to setHost, then asks intercept
 * whether the URL qualifies. intercept checks, in order, a blocklist, a path whitelist, the SDK's
 * default domains, a config switch and a cached list of authorized domains. The companion lists
 * and AUTHORIZATION_URLS are shared by every instance.
 */
package wind.deposit.bussiness.dradebex.jsintf

import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.alibaba.fastjson.JSONObject
import com.selmetix.log.log1.LogHelper
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.SkyProcessor

import app.bootstrap.WindApp
import app.support.LiteCache
import app.support.TextMatcher

import wind.logging.LogHelper2

import wind.deposit.bussiness.dradebex.cache.ShellInit

open class H5HookJavascriptInterface {

    /**
     * Stays null until setHost is called; while it is null, relative URLs reach intercept
     * unchanged.
     */
    private var host: String? = null

    /**
     * 获取 Https Header
     */
    @JavascriptInterface
    open fun getHttpsHeaders(url: String): String {
        var url = url
        if (host != null && !url.startsWith("http")) {
            url = StringBuilder().append(host).append("/").append(url).toString()
        }
        val json = JSONObject()
        // When intercept says no, the result is the empty object "{}", and the page's request goes
        // out with only its own headers.
        if (intercept(url)) {
            val map: HashMap<String, String> = HashMap<String, String>()
            //增加windSessionId
            val sessionId: String = SkyProcessor.getInstance().sessionID
            // Both entries carry the same session ID under two key spellings; the second key, with
            // the & characters removed, is the name removed for strategyservice/app URLs below.
            map["w&i&n&d.s&e&s&s&i&o&n&i&d".replace("&", "")] = (sessionId + "")
            map["w&i&n&d&s&e&s&s&i&o&n&i&d".replace("&", "")] = (sessionId + "")
            json.putAll(map)
            if (url.contains("strategyservice/app")) {
                json.remove("windsessionid")
            }
        }
        // Logging only runs in debug mode, so release builds never print the session header
        // values.
        if (WindApp.isDebugMode()) {
            LogHelper.d(
                "SkySecurity",
                " ajaxIntercept url = $url, " + ", getHttpsHeaders = " + json.toJSONString()
            )
        }
        return json.toJSONString()
    }

    open fun setHost(host: String) {
        this.host = if (!host.startsWith("http")) StringBuilder("https://").append(host).toString() else host
    }


    companion object {
        /**
         * 黑名单，用于剔除不需要注入的
         */
        private val H5_BLACK_LIST_CACHES: ArrayList<String> = ArrayList<String>()

        /**
         * 白名单
         */
        private val H5_WHITE_LIST_CACHES: ArrayList<String> = ArrayList<String>()
        /**
         * The script only records headers in setRequestHeader and applies them all at send.
         * Because the headers from getHttpsHeaders are merged last, they override the page's own
         * values for the same key. For fetch, the added headers are spread over opt.headers with
         * the same precedence. The script needs this object exposed to JavaScript as
         * window.ajaxHook.
         */
        const val INTERCEPT_HEADER: String = "  <script language=\"JavaScript\">\n" +
                "(function(global, prepareHeaders){\n" +
                "  // const global = window;\n" +
                "  const oFetch = global.fetch;\n" +
                "\n" +
                "  function prepareOpt(opt, headers){\n" +
                "    return {\n" +
                "      ...opt,\n" +
                "      headers: {\n" +
                "        ...(opt && opt.headers),\n" +
                "        ...headers\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "\n" +
                "  function init(prepareHeaders){\n" +
                "    global.fetch = function (url, opt) {\n" +
                "      const headers = prepareHeaders(url);\n" +
                "      const newOpt = prepareOpt(opt, headers);\n" +
                "      return oFetch(url, newOpt);\n" +
                "    };\n" +
                "\n" +
                "    const xmlRequestOpen = global.XMLHttpRequest.prototype.open;\n" +
                "    const xmlRequestSend = global.XMLHttpRequest.prototype.send;\n" +
                "    const xmlSetRequestHeader = global.XMLHttpRequest.prototype.setRequestHeader;\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.open = function(method, url) {\n" +
                "        this.url = url;\n" +
                "        return xmlRequestOpen.apply(this, [].slice.call(arguments));\n" +
                "    };\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.setRequestHeader = function(key, value){\n" +
                "      // 先记录下headers，后续统一处理\n" +
                "      if(this.headers == null){\n" +
                "        this.headers = {};\n" +
                "      }\n" +
                "      this.headers[key] = value;\n" +
                "      // return xmlSetRequestHeader.apply(this, [].slice.call(arguments));\n" +
                "    }\n" +
                "\n" +
                "    global.XMLHttpRequest.prototype.send = function() {\n" +
                "      // console.log( arguments );\n" +
                "      const self = this;\n" +
                "      const url = self.url;\n" +
                "      // 合并header, 框架添加的值优先(覆盖)\n" +
                "      const headers = Object.assign({}, this.headers, prepareHeaders(url));\n" +
                "      \n" +
                "      Object.keys(headers).forEach(function(key){\n" +
                "        // this.setRequestHeader(key, headers[key]);\n" +
                "\t\t    xmlSetRequestHeader.apply(self, [key, headers[key]]);\n" +
                "      });\n" +
                "\n" +
                "      return xmlRequestSend.apply(this, [].slice.call(arguments));\n" +
                "    };\n" +
                "  }\n" +
                "\n" +
                "  init(prepareHeaders);" +
                "    })(window, function (url) {\n" +
                "      // 这里添加在发送请求前需要处理的逻辑，目前只支持修改header\n" +
                "      // 返回需要添加的headers，形如{ key1: 'value1', key2: 'value2' }\n" +
                "      return JSON.parse(window.ajaxHook.getHttpsHeaders(url));\n" +
                "    })\n" +
                "\n" +
                "  </script>"
        const val URL_AUTH_CODE: String = "URL_AUTH_CODE"
        @JvmField
        var AUTHORIZATION_URLS: String = ""

        @JvmStatic
        fun getWebBlocklist(): List<String> {
            return H5_BLACK_LIST_CACHES
        }

        @JvmStatic
        fun intercept(url: String): Boolean {
            // The first rule that matches decides the result. A blocklist hit returns false before
            // any whitelist is consulted. If nothing matches, or the cached check throws, the
            // result is false.
            LogHelper2.logTagged("Log", "h5hookjavascript", "intercept  webview URL$url")

            //先遍历黑名单，存在则说明是不需要的URL
            for (blocklist in H5_BLACK_LIST_CACHES) {
                if (TextMatcher.contains(url, blocklist, true)) {
                    return false
                }
            }

            //再遍历白名单，存在则说明是需要的域；只看不带域名的地址，带域名的由下面的域名白名单判断
            for (whitelist in H5_WHITE_LIST_CACHES) {
                if (Uri.parse(url).host == null && TextMatcher.contains(url, whitelist, true)) {
                    return true
                }
            }

            //默认域名白名单
            if (true == SkyInitApi.shouldAddSession(url)) {
                return true
            }

            //如果H5白名单开关关闭，则不注入
            if (!ShellInit.getShellConfig().isEnableH5UrlWhitelist) return false

            //动态配置的域名白名单, 采用缓存，可以在第一次获取后提升进入效率
            try {
                // The list is read from LiteCache only while the field is empty. If nothing is
                // stored, the read repeats on every call.
                if (TextUtils.isEmpty(AUTHORIZATION_URLS)) {
                    AUTHORIZATION_URLS = LiteCache.getString(URL_AUTH_CODE) ?: ""
                }
                val host: String? = Uri.parse(url).host
                // The URL's host is checked as a substring of the whole cached string, not against
                // separate entries.
                if (TextMatcher.contains(AUTHORIZATION_URLS, host, true)) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        //默认开启的Web白名单
        init {
            // These two path fragments are added once, when the companion object initialises, so
            // relative URLs containing them get headers by default.
            H5_WHITE_LIST_CACHES.add("FundInfraWeb")
            H5_WHITE_LIST_CACHES.add("FundCoreWeb")
        }
    }
}
