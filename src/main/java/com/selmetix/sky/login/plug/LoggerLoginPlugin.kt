/*
 * Login plugin hooks for logging. After a login with result code 0, it points the shared skyLogger
 * at the current server's site and posts a login record. The other two hooks do nothing or return
 * 0.
 */
package com.selmetix.sky.login.plug

import sky.client.SkyClient
import app.login.LoginWrapper
import app.login.meta.LoginMeta
import app.login.server.SiteManager
import com.selmetix.init.config.SkyServerBlock
import com.selmetix.sky.api.SkyInitApi
import com.selmetix.sky.iface.ILoginPlugin

class LoggerLoginPlugin: ILoginPlugin {

    override fun beforeSafeLogin() {

    }

    /**
     * 登录成功后设置日志站点并上报登录记录
     */
    override fun afterSafeLogin(resCode: Int, client: SkyClient, loginMeta: LoginMeta) {
        if (resCode == 0) {
            // The site is the server block's English name. Without one, the server list is
            // searched for the same IP, and an empty name is set when nothing matches.
            client.serverBlock?.let { serverBlock ->
                serverBlock.getEnName()?.let { SkyInitApi.skyLogger.setSite(it) }
                    ?: run {
                        // 没有站点名时，按当前服务器 IP 在服务器列表中查找
                        val logger = SkyInitApi.skyLogger
                        val serverList = ArrayList(SiteManager.getServerList())
                        logger.setSite(
                            serverList.find { it.ip.equals(client.serverBlock.ip) }
                                .let { if (it != null) it.getEnName() else "" }
                        )
                    }
            }


            // The record is posted even without a server block, using an empty name when authData
            // or loginName is null.
            SkyInitApi.skyLogger.postRecordAfterLogin(client.authData?.loginName ?: "")
        }
    }

    override fun checkIsNeedToReconnected(
        client: SkyClient,
        loginWrapper: LoginWrapper,
        loginMeta: LoginMeta
    ): Int {
        return 0
    }
}
