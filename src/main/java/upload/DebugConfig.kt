/*
 * Holds a process-wide mutable flag; BaseFundActivity reads it to decide whether to toast the
 * chosen site address.
 */
package upload

object DebugConfig {

    @JvmField
    var debugEnabled = false
}
