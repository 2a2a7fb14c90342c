/*
 * Builds a name-to-ServerRoute map from the bundled server_list.json asset. SharedAddress entries
 * are applied first, then the entries listed under SiteAddress for the current
 * SiteManager.loginType. Every entry goes through parseAddress, which merges entries with the same
 * normalized name into one route.
 */
package app.support

import app.bootstrap.WindApp
import app.sky2.ServerRoute
import app.login.server.SiteManager
import h.m.s.util.CommonUtil2
import com.alibaba.fastjson.JSONObject
import java.io.ByteArrayOutputStream

/**
 * 地址加载器，负责从 JSON 文件中加载和解析服务器地址列表
 */
object AddressLoader {


    /**
     * 解析单个地址对象，并添加到地址映射中
     */
    private fun parseAddress(addressObj: JSONObject, map: MutableMap<String, ServerRoute>) {
        // Names are lowercased and trimmed, so " Api " and "api" share one route. fastjson gives
        // null for a missing key, and the exception that follows ends the rest of loadAddresses
        // through its catch.
        val name = addressObj.getString("name").lowercase().trim()
        val address = addressObj.getString("address").trim()
        val siteFlag = if (addressObj.containsKey("siteFlag")) addressObj.getString("siteFlag") else null
        val route = map.getOrPut(name) { ServerRoute() }
        // Each entry overwrites the default, so a later entry with the same name wins. For
        // example, shared {api, a} then site {api, b, siteFlag x} leaves a default of b and
        // regionAddresses[x] = b.
        route.defaultAddress = address
        if (!siteFlag.isNullOrEmpty()) {
            route.regionAddresses[siteFlag] = address
        }
    }

    /**
     * 加载服务器地址列表
     * 先加载 SharedAddress，再根据站点类型加载 SiteAddress
     */
    @JvmStatic
    fun loadAddresses(addressMap: MutableMap<String, ServerRoute>) {
        try {
            val jsonStr = WindApp.getApplication().assets.open("server_list.json").use { s ->
                ByteArrayOutputStream().use { baos ->
                    s.copyTo(baos, 4096)
                    baos.toByteArray().toString(Charsets.UTF_8)
                }
            }
            // A null parse result returns before the map is touched. An exception part-way through
            // keeps the entries already merged.
            val jsonObj = CommonUtil2.parseJsonObject(jsonStr) ?: return
            // 1. 解析 SharedAddress
            jsonObj.getJSONObject("SharedAddress")?.getJSONArray("addresses")?.forEach {
                parseAddress(it as JSONObject, addressMap)
            }
            // 2. 解析 SiteAddress（根据站点类型）
            // 获取 SiteAddress 部分
            val siteFlag = SiteManager.loginType
            jsonObj.getJSONObject("SiteAddress")?.apply {
                // 获取当前登录站点类型对应的地址列表
                getJSONObject("addresses")?.getJSONArray(siteFlag.toString())?.forEach {
                    parseAddress(it as JSONObject, addressMap)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
