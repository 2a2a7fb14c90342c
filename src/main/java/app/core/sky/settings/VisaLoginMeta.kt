package app.core.sky.settings

import app.common.ValueConsumer
import app.login.meta.PhoneLoginMeta

/** Fills LoginMeta's phone meta for a token login: the user id with the stored token as password. */
class VisaLoginMeta(
    private val visaToken: String,
    private val userId: String,
    private val session: String,
    private val otherParams: Map<String, String>
) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.phone = userId
        meta.password = visaToken
        meta.message = session
        meta.cacheEnabled = true
        meta.extras.putAll(otherParams)
    }
}
