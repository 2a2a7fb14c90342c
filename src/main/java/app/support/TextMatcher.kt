package app.support

/**
 * Substring checks for URL lists; a null or empty part never matches.
 */
object TextMatcher {

    @JvmStatic
    fun contains(text: String?, part: String?, ignoreCase: Boolean): Boolean {
        if (text.isNullOrEmpty() || part.isNullOrEmpty()) return false
        return text.contains(part, ignoreCase)
    }
}
