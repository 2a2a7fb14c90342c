// Stand-in for the native config store of the app's safety library (JNI; not in this build).
// It holds no values, so getConfig answers the given default, and verify asks the native check,
// which refuses without the library: the signature is never reported as verified.
package app.exit

object ConfigLoader {
    @JvmStatic
    fun getConfig(key: String, default: String): String = default

    @JvmStatic
    fun verify(name: String, value: String?): Boolean = NativeGuard.runNativeCheck(name, value)
}

/** Keys of the native config store; their names are held by the native library, not here. */
object ConfigKeys {
    @JvmStatic
    val debugKey: String = ""
}
