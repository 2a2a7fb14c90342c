/*
 * Holds the current login's token, user ID, session ID and auth data, plus the meta to use for the
 * next retry. saveAuthData copies a fresh AuthData into these fields, stores it as JSON and marks
 * the selected site as current. It then hands the server nodes to applyServerNodes, which writes
 * their addresses into ServerList and saves the list. savePendingLogin decides which meta
 * LoginManager may replay later.
 */
package app.login

import android.text.TextUtils
import app.login.agreement.LoginAgreementHelper
import app.login.meta.LoginMeta
import app.login.server.SiteManager
import app.sky2.ServerList
import app.support.LiteCache
import com.alibaba.fastjson.JSON
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.SkyProcessor
import com.selmetix.sky.api.data.AuthData

class SessionStore {

    var token: String? = null
    var userId: Int = -1
    var sessionId: String? = null
    var authData: AuthData? = null
    @JvmField
    var pendingLogin: LoginMeta? = null

    companion object {
        var loginTag: String? = null

        @JvmStatic
        fun applyServerNodes(serverNodes: List<AuthData.AuthServerNodeInfo>?, selectedSite: SkyServerBlock?) {
            try {
                // A null site or empty node list returns before anything is written, so the saved
                // server list stays unchanged.
                if (selectedSite == null || serverNodes.isNullOrEmpty()) return

                var speeded: String? = null
                for (node in serverNodes) {
                    val port = node.Port
                    // Examples: "a.b" with port 80 gives "a.b:80", "a.b" with port 0 stays "a.b",
                    // and "host" with port 0 becomes "host:0", since a port is always added when
                    // there is no dot.
                    val address = if (node.Address.contains(".")) {
                        if (!node.Address.contains(":") && port != 0) {
                            node.Address + ":" + port
                        } else {
                            node.Address
                        }
                    } else {
                        node.Address + ":" + port
                    }
                    // If several nodes match, the last one wins. When none match, null is passed
                    // to updateSpeedPool.
                    if (ServerList.speedPoolName.equals(node.ServerName, ignoreCase = true)) {
                        speeded = address
                    }
                    if (!TextUtils.isEmpty(address)) {
                        ServerList.getInstance().updateServer(node.ServerName, address)
                    }
                    if (ServerList.skyPoolMobileName.equals(node.ServerName, ignoreCase = true)) {
                        // A mobile-pool node whose addresses cannot be parsed is skipped without
                        // stopping the loop.
                        val data = LoginAgreementHelper.parseServerAddresses(node.Address, node.Port, selectedSite) ?: continue
                        LoginAgreementHelper.saveServerPool(selectedSite.isIpv6(), data)
                    }
                }
                ServerList.getInstance().updateSpeedPool(speeded)
                ServerList.getInstance().saveServerList()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun savePendingLogin(loginMeta: LoginMeta?) {
        if (loginMeta == null) {
            pendingLogin = null
            return
        }
        // With a retry limit of 1 or 2 and a token present, the given meta is swapped for a new
        // one built from this store through RefreshMetaCallback.
        if (arrayOf(2, 1).contains(loginMeta.meta.retryLimit) &&
            token != null
        ) {
            pendingLogin = LoginMeta().also { meta ->
                meta.updateMeta(RefreshMetaCallback(this@SessionStore))
            }
        } else {
            pendingLogin = loginMeta
        }
    }

    fun saveAuthData(authData: AuthData?, selectedSite: SkyServerBlock?) {
        this.authData = authData
        // A null value only clears authData; the token, user ID and session ID from before are
        // kept.
        if (authData != null) {
            SkyProcessor.instance.parseOtherInfo(authData)
            token = authData.getToken()
            userId = authData.UserID
            LiteCache.putString("login_auth_data", JSON.toJSONString(authData))
            sessionId = authData.sessionId
            if (selectedSite != null) {
                selectedSite.setSession(authData.sessionId)
                SiteManager.instance.setCurrentSite(selectedSite)
            }
            applyServerNodes(authData.ServerNodes, selectedSite)
        }
    }
}
