package app.core.sky.yimei

import app.common.ValueConsumer
import app.login.meta.PhoneLoginMeta

/**
 * The one-key (carrier) login's meta: the carrier token stands in for the SMS code, and the
 * login's extra parameters (process id, auth code…) travel in the meta's extras.
 */
class YimeiLoginParams(private val token: String, private val otherInfo: Map<String, String>) : ValueConsumer<PhoneLoginMeta> {
    override fun accept(meta: PhoneLoginMeta) {
        meta.verifyCode = token
        meta.extras.putAll(otherInfo)
    }
}
