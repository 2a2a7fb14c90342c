/*
 * Plugin contract that sends a phone login request on a SkyClient and returns the LoginResponse,
 * or null.
 */
package com.selmetix.sky.iface

import sky.client.SkyClient
import app.login.meta.PhoneLoginMeta
import com.selmetix.sky.api.protocol.response.LoginResponse

interface LoginRequestPlugin : ISkyPlugin {

    /**
     * 发送登录请求
     */
    fun sendLoginRequest(client: SkyClient, loginMeta: PhoneLoginMeta): LoginResponse?
}
