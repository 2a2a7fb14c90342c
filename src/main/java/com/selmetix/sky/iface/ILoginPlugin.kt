/*
 * Hooks a login flow calls around a safe login: beforeSafeLogin ahead of it, afterSafeLogin with
 * the result code, and checkIsNeedToReconnected returning an int.
 */
package com.selmetix.sky.iface

import sky.client.SkyClient
import app.login.LoginWrapper
import app.login.meta.LoginMeta

/**
 * 登录封装使用过程需增加插件的地方
 */
interface ILoginPlugin :
    ISkyPlugin {

    fun beforeSafeLogin()

    fun afterSafeLogin(
        resCode: Int,
        client: SkyClient,
        loginMeta: LoginMeta
    )

    fun checkIsNeedToReconnected(
        client: SkyClient,
        loginWrapper: LoginWrapper,
        loginMeta: LoginMeta
    ): Int
}
