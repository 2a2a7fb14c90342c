package app.login

import app.common.ValueConsumer
import app.login.meta.PhoneLoginMeta
import app.login.meta.PlainLoginMeta
import app.strategy.LoginStrategy

/*
 * Fill the login metas the strategies build before a login: a plain meta carries the cached
 * session id in its message (what LoginWrapper and WebSessionLoginStrategy log in with), a phone
 * meta rebuilt from the cached token logs in as the cached account with the token in place of the
 * password.
 */

/** AuthLogin's session meta. */
class ConfigLoader(private val sessionId: String, private val strategy: LoginStrategy) : ValueConsumer<PlainLoginMeta> {
    override fun accept(meta: PlainLoginMeta) {
        meta.message = sessionId
        meta.cacheEnabled = true
    }
}

/** SafeLoginStrategy's session meta. */
class AutoSessionMetaInitializer(private val sessionId: String, private val strategy: LoginStrategy) : ValueConsumer<PlainLoginMeta> {
    override fun accept(meta: PlainLoginMeta) {
        meta.message = sessionId
        meta.cacheEnabled = true
    }
}

/** WebSessionLoginStrategy's session meta. */
class SessionMetaInitializer(private val sessionId: String) : ValueConsumer<PlainLoginMeta> {
    override fun accept(meta: PlainLoginMeta) {
        meta.message = sessionId
        meta.cacheEnabled = true
    }
}

/** The cached token's meta, when a pending login cannot be replayed as it is. */
class TokenMetaInitializer(private val strategy: SafeLoginStrategy, private val token: String) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.phone = strategy.loginCache.authData?.loginName ?: ""
        meta.password = token
        meta.cacheEnabled = true
    }
}

/** The meta SessionStore keeps in place of a short-lived one: the store's token for its account. */
class RefreshMetaCallback(private val store: SessionStore) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.phone = store.authData?.loginName ?: ""
        meta.password = store.token ?: ""
        meta.cacheEnabled = true
    }
}
