package app.core.sky.settings

/**
 * The login info of the running session. Until a login sets it, it is the stored last login.
 */
object LoginInfoHolder {
    @Volatile
    private var current: LoginInfo? = null

    @JvmStatic
    fun setCurrent(info: LoginInfo) {
        current = info
    }

    @JvmStatic
    fun get(): LoginInfo = current ?: LoginCache.instance.lastLoginInfo.also { current = it }
}
