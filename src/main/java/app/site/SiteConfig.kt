package app.site

import app.login.server.SiteManager
import app.sky2.ServerList
import com.blankj.utilcode.util.Utils
import wind.deposit.R
import app.bootstrap.WindApp

object SiteConfig {

    /**
     * This is evaluated once when the object is first used. It is an empty string when no address
     * is available.
     */
    @JvmField
    var baseUrl = ServerList.getInstance().pickRandomAddress("fundgateway") ?: ""
    /**
     * These URLs are built once from the initial baseUrl. Reassigning baseUrl later does not
     * change them.
     */
    @JvmField
    val contractUrl = "$baseUrl/windmoney/contract/contract.html"// 协议链接
    @JvmField
    val secretContractUrl =
        "$baseUrl/windmoney/contract/secret_contract.html" // 保密协议
    @JvmField
    val changeLoginUrl =
        "$baseUrl/jfire/rest/appclient/changeUserLoginDataDirectly" // 直接修改登录数据

    @JvmStatic
    fun buildUrl(https: Boolean, url: String): String {
        var host = url
        if (url.contains("https://")) {
            host = url.replace("https://", "")
        } else if (url.contains("http://")) {
            host = url.replace("http://", "")
        }
        return if (https) "https://$host" else "http://$host"
    }

    @JvmStatic
    fun buildCurrentUrl(https: Boolean): String {
        return buildUrl(https, currentSiteUrl)
    }

    @JvmStatic
    val currentSiteUrl: String
        get() {
            var index = SiteManager.loginType
            // Any loginType outside 0..3 falls back to the first site.
            if (index >= 4 || index < 0) index = 0// 站点标记位超出范围时使用第一个站点
            // The sites are loaded on first access. The Application is taken from the first
            // available of WindApp.instance, WindApp.sApplication or Utils.getApp().
            if (sites!!.size == 0) {
                sites = if (WindApp.instance != null) {
                    WindApp.instance!!.application.getResources().getStringArray(
                        R.array.optional_sites
                    )
                } else if (WindApp.sApplication != null) {
                    WindApp.sApplication!!.getResources().getStringArray(R.array.optional_sites)
                } else {
                    Utils.getApp().getResources().getStringArray(R.array.optional_sites)
                }
            }
            // This throws if the resource array has no entry at the chosen index.
            if (index < sites!!.size && index >= 0) {
                return sites!![index]
            } else {
                throw IndexOutOfBoundsException("请输入合适的站点标记位")
            }
        }

    @JvmStatic
    fun hasSelectedSite(): Boolean {
        // This returns true for any nonzero loginType, including values out of range.
        return SiteManager.loginType != 0
    }

    fun readSavedSite(): String {
        // The address is picked at random, so repeated calls may differ. An empty string is
        // returned when none is available.
        val address = ServerList.getInstance().pickRandomAddress(ServerList.wxHost)
        return address ?: ""
    }

    @JvmField
    var sites = arrayOf<String>()
}
