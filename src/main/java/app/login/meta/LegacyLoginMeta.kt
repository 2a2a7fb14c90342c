/*
 * Login info with a visa number and name, which starts with a retry limit of 5 instead of the base
 * class's 0.
 */
package app.login.meta

@Deprecated("使用VisaInfo")
class LegacyLoginMeta : LoginMetaBase() {

    /**
     * The base initializer runs first, so this replaces its default of 0.
     */
    init {
        retryLimit = 5
    }

    @JvmField
    var visaNumber: String = ""
    @JvmField
    var visaName: String = ""
}
