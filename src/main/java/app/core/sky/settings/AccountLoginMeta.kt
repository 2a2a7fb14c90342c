package app.core.sky.settings

import app.common.ValueConsumer
import app.login.meta.PhoneLoginMeta

/** Fills LoginMeta's phone meta for an account login: the account and its password hash. */
class AccountLoginMeta(
    private val autoLogin: Boolean,
    private val account: String,
    private val passwordMd5: String,
    private val areaCode: String,
    private val session: String,
    private val otherParams: Map<String, String>
) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.autoLogin = autoLogin
        meta.phone = account
        meta.password = passwordMd5
        meta.countryCode = areaCode
        meta.message = session
        meta.extras.putAll(otherParams)
    }
}
