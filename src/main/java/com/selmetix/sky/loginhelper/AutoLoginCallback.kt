package com.selmetix.sky.loginhelper

import app.core.sky.settings.AutoLoginListener
import app.module.biz.account.login.auto.AutoLoginManager
import app.session2.SessionManager
import com.selmetix.sky.api.data.AuthData
import wind.deposit.bussiness.interconnect.model.UserInfo

/**
 * How an automatic login ends: on success the saved user gets the new session id and becomes the
 * session's user; a refusal by the server (code > 0, the stored login is then dropped) marks the
 * login as expired for IndexActivity.
 */
class AutoLoginCallback(
    private val autoLoginManager: AutoLoginManager,
    private val loginUser: UserInfo?
) : AutoLoginListener {

    override fun onLoginSuccess(data: AuthData?) {
        if (loginUser != null && data?.sessionId != null) {
            loginUser.sessionId = data.sessionId
            SessionManager.getInstance().userInfo = loginUser
        }
        AutoLoginManager.INITIALIZED = true
    }

    override fun onError(code: Int, msg: String?) {
        autoLoginManager.autoLoginStarted = false
        if (code > 0) {
            AutoLoginManager.EXPIRED_HANDLED = true
        }
    }
}
