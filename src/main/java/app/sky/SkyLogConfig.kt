/*
 * Global mutable log settings, disabled and without a tag until set.
 */
package app.sky

object SkyLogConfig {
    var enabled = false
    var logTag: String? = null
}
