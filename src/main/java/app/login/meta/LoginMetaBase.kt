/*
 * Common login settings shared by each login info type; the @JvmField members are plain fields to
 * Java, the rest are accessor properties.
 */
package app.login.meta

open class LoginMetaBase {

    @JvmField
    var retryLimit: Int = 0

    @JvmField
    var cacheEnabled: Boolean = false
    var autoLogin: Boolean = true
    var autoSave: Boolean = true

    var level: Int = 0
    var message: String = ""

    /**
     * Each instance has its own map, which can be changed in place though the reference is fixed.
     */
    val extras: MutableMap<String, String> = mutableMapOf()

}
