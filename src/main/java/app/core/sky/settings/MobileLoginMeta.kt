package app.core.sky.settings

import app.common.ValueConsumer
import app.login.meta.PhoneLoginMeta

/** Fills LoginMeta's phone meta for an SMS-code login, started from the login screen. */
class MobileLoginMeta(
    private val mobile: String,
    private val verifyCode: String,
    private val areaCode: String,
    private val otherParams: Map<String, String>
) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.autoLogin = false
        meta.phone = mobile
        meta.verifyCode = verifyCode
        meta.countryCode = areaCode
        meta.extras.putAll(otherParams)
    }
}
