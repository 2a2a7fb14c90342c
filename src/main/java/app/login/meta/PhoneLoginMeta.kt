/*
 * Metadata for phone-number login; countryCode starts as "86" and the other added fields start
 * empty.
 */
package app.login.meta

/**
 * 手机号登录
 */
class PhoneLoginMeta : LoginMetaBase() {

    var phone: String = ""
    var verifyCode: String = ""

    var countryCode: String = "86"
    var deviceId: String = ""
    var password: String = ""
}
