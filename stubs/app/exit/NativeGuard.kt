// Stand-in for the app's native safety library (JNI; no source or binary ships with this build).
// No native library is loaded here, so nativeLoaded is false and every native check refuses
// (answers false): signature and debug-signature checks fail, they are never passed.
package app.exit

object NativeGuard {
    @JvmStatic
    val nativeLoaded: Boolean = false

    /** The native check for [name] over [value]; true only when the native library says it passed. */
    @JvmStatic
    fun runNativeCheck(name: String, value: String?): Boolean = false
}
