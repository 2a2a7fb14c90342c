package app.core.sky.settings

/**
 * The login info of the running session, set by SkyLoginHelper after a login and reset when it
 * fails or is cleared. The stored last login (for the automatic login) is LoginCache's.
 */
object LoginInfoHolder {
    @Volatile
    private var current = LoginInfo()

    @JvmStatic
    fun setCurrent(info: LoginInfo) {
        current = info
    }

    @JvmStatic
    fun get(): LoginInfo = current
}
