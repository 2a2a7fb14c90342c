package app.config

/** Switched on by a debug build or a test; BaseConfig.isActive reads it. */
object DebugFlags {
    @JvmField
    var enabled = false
}
