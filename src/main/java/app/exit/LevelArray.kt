package app.exit

object LevelArray {
    /** Runs [check], writes "name:found," into [detail] when it finds something; true if it did. */
    fun appendCheck(detail: StringBuilder, check: EnvCheck): Boolean {
        val found = runCatching { check.find() }.getOrNull() ?: return false
        detail.append(check.name).append(':').append(found).append(',')
        return true
    }
}
