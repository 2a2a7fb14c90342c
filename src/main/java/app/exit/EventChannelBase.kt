/*
 * An EnvCheck that scans this process's memory map line by line for hook-library names, ignoring
 * case, and returns the first matching line's text after its last space, the mapped path.
 */
package app.exit

import java.io.File

/** Looks for hook-framework libraries mapped into this process (/proc/self/maps). */
class EventChannelBase : EnvCheck {
    override val name = "findXpMaps"

    override fun find(): String? {
        val maps = File("/proc/self/maps")
        // An unreadable map counts as nothing found, not as an error.
        if (!maps.canRead()) {
            return null
        }
        val marks = arrayOf("XposedBridge", "libxposed", "substrate", "edxp", "lspd")
        maps.useLines { lines ->
            for (line in lines) {
                val mark = marks.firstOrNull { line.contains(it, ignoreCase = true) }
                if (mark != null) {
                    return line.substringAfterLast(' ')
                }
            }
        }
        return null
    }
}
