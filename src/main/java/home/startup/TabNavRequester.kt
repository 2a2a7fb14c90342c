/*
 * Fetches the home screen's bottom or top navigation tab list from the server with an asynchronous
 * POST, parses it into PageNav items and hands them to a TabCallback. requestTabs picks a base
 * address, builds the two maps it passes to HttpRequest and enqueues the call. parseResponse reads
 * the body and runs parseNavList, which also stores the list in TabViewModel's companion lists,
 * and can cache the raw JSON in PreferenceStore. onSuccess casts its argument to the list type
 * parseResponse returns, and both failure paths end in callback.onError.
 */
package home.startup

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.selmetix.sky.SkyProcessor
import app.sky2.ServerList
import app.support.PreferenceStore
import app.httplog.HttpCallback
import app.httplog.HttpRequest
import app.bootstrap.WindApp
import app.config.BaseConfig
import app.site.SiteConfig
import wind.logging.LogHelper2
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.net.HttpURLConnection
import wind.deposit.home.request.BottomTabRequest
import wind.deposit.home.request.PageNav

class TabNavRequester {
    /**
     * requestTabs overwrites this on every call, and the callbacks read it when they run, not when
     * their request was made.
     */
    var tag = "BottomTabRequester"

    // Gson type of the tab list response
    class BottomTabType : TypeToken<BottomTabRequest?>() {
    }

    // Parses the response and keeps the tabs in TabViewModel's shared lists.
    fun parseNavList(bodyJson: String, isBottom: Boolean): List<PageNav> {
        return try {
            // Malformed JSON throws here and lands in the catch below, giving an empty list.
            val bottomTabRequest =
                GsonUtils.fromJson<BottomTabRequest>(bodyJson, BottomTabType().type)
            // Only the first messageBody element is read; an empty messageBody makes get(0) throw,
            // so the catch returns an empty list.
            if (!bottomTabRequest?.messageBody?.get(0)?.pageNavList.isNullOrEmpty()) {
                // Only the list for the requested bar is replaced; the other keeps its last value,
                // and both are shared by every TabViewModel.
                if (isBottom) {
                    TabViewModel.bottomTabs = bottomTabRequest!!.messageBody!![0]!!.pageNavList!!
                } else {
                    TabViewModel.topTabs = bottomTabRequest!!.messageBody!![0]!!.pageNavList!!
                }
                return bottomTabRequest!!.messageBody!![0]!!.pageNavList!!
            } else {
                // The TabViewModel lists are left untouched here, so earlier tabs stay in place.
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun requestTabs(callback: TabCallback, isSave: Boolean, isBottom: Boolean) {
        // A null or empty address from ServerList falls back to the SiteConfig URL.
        var baseUrl = ServerList.getInstance().pickRandomAddress("fundgateway")
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = SiteConfig.buildUrl(true, SiteConfig.currentSiteUrl)
        }
        val requestUrl =
            "$baseUrl/wfgft/fundoperation/pageCustom/module/list"

        // pageCode is the only entry that differs between bottom and top requests.
        val httpHeader = HashMap<String, String>()
        httpHeader["requestSource"] = "fund-app"
        if (isBottom) {
            httpHeader["pageCode"] = "home-menu-new"
            tag = "BottomTabRequester"
        } else {
            httpHeader["pageCode"] = "home-top-navi"
            tag = "TopTabRequester"
        }
        // These are serialized to JSON below and sent as the Device entry of headersMap.
        val params = HashMap<String, String>()
        params["appId"] = "YOUR_APP_ID"
        params["mobilePlatform"] = "2"
        params["appType"] = "204"
        params["platformType"] = "204"
        params["clientType"] = WindApp.getConfig().token
        params["appVersion"] = (WindApp.getConfig() as BaseConfig).getVersion() ?: ""
        // If WindApp.instance is null, this throws out of requestTabs before any request is made,
        // and the callback is never called.
        val windApp = WindApp.instance ?: throw Exception("WindApp not init")
        // appVersion is overwritten with the software type
        params["appVersion"] = windApp.config.token
        val device = GsonUtils.toJson(params)
        val headersMap = HashMap<String, String>()
        headersMap["Authorization"] = SkyProcessor.getInstance()
            .sessionID
        headersMap["Content-Type"] = "application/json"
        headersMap["Device"] = "" + device
        headersMap["X-Request-Source"] = "fund-app"
        val httpCallback: HttpCallback<Any?> = object : HttpCallback<Any?>() {
            @Throws(IOException::class)
            override fun parseResponse(call: Call, response: Response?): Any? {
                var navs: List<PageNav>? = null
                // A non-200 code or a missing body falls through to the empty list at the end, so
                // onSuccess receives an empty list instead of an error.
                if (response != null && response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    // string() consumes the body, so it is read once here and reused for parsing
                    // and caching.
                    val string = response.body()?.string()
                    if (!TextUtils.isEmpty(string)) {
                        navs = parseNavList(string!!, isBottom)
                        if (!navs.isNullOrEmpty()) {
                            // Only a non-empty parse is cached, so an empty reply never overwrites
                            // stored JSON; the raw body is stored, not the parsed list.
                            if (isSave) {
                                if (isBottom) {
                                    val preferenceStore = PreferenceStore.getInstance()
                                    preferenceStore.editor.putString("savebottomtab_value", string)
                                    // commit() writes synchronously before the list is returned.
                                    preferenceStore.editor.commit()
                                    LogHelper2.logTagged(
                                        "Log",
                                        tag,
                                        "写sp缓存: savebottomtab_value$string"
                                    )
                                } else {
                                    val preferenceStore = PreferenceStore.getInstance()
                                    preferenceStore.editor.putString("savetoptab_value", string)
                                    preferenceStore.editor.commit()
                                    LogHelper2.logTagged(
                                        "Log",
                                        tag,
                                        "写sp缓存: savetoptab_value$string"
                                    )
                                }
                            }
                            return navs
                        }
                    }
                }
                // navs is null or an empty list here; both become an empty list.
                return navs ?: emptyList<PageNav>()
            }

            override fun onFailure(call: Call, e: Exception?) {
                LogHelper2.logTagged(
                    "Log",
                    tag,
                    "OkhttpUtil.okHttpPost: onFailure " + e?.message
                )
                callback.onError()
            }

            override fun onSuccess(response: Any?) {
                // Unchecked cast that relies on parseResponse always returning a List<PageNav>.
                val list: List<PageNav> = response as List<PageNav>
                LogHelper2.logTagged(
                    "Log",
                    tag,
                    "OkhttpUtil.okHttpPost: onResponse " + list
                )
                callback.onSuccess(list)
            }

            // Same outcome as onFailure; only the log text differs.
            override fun notifyFailure(call: Call, e: Exception?) {
                LogHelper2.logTagged(
                    "Log",
                    tag,
                    "OkhttpUtil.okHttpPost: onError " + e?.message
                )
                callback.onError()
            }
        }
        // enqueue returns at once, so requestTabs finishes before any callback runs.
        HttpRequest("POST", requestUrl, httpHeader, headersMap, httpCallback).enqueue()
    }
}
