package app.strategy

import app.login.meta.LoginMeta
import sky.client.SkyClient

/**
 * One way of logging a Sky client in (chosen by [app.login.LoginManager.createStrategy] from the
 * login meta). Each call returns 0 on success, a negative code on a local failure or the server's
 * result code.
 */
interface LoginStrategy {
    /** Session login: reuses the cached session id. */
    fun autoLogin(client: SkyClient): Int

    /** Logs in again with the meta of the last login. */
    fun loginWithCachedMeta(client: SkyClient): Int

    /** Logs in with the given meta. */
    fun loginWithMeta(client: SkyClient, loginMeta: LoginMeta): Int
}
