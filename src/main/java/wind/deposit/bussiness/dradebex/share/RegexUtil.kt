package wind.deposit.bussiness.dradebex.share

import java.util.regex.Pattern

/**
 * Regex helpers for page data, e.g. the payload after "base64," in a data URL.
 */
object RegexUtil {

    /** True when the pattern finds a match in the text; a null text never matches. */
    @JvmStatic
    fun doesMatchRegex(regex: String, text: String?): Boolean =
        text != null && Pattern.compile(regex).matcher(text).find()

    /** The first match of the pattern in the text, or "" when there is none. */
    @JvmStatic
    fun extractRegexTarget(regex: String, text: String?): String {
        if (text == null) return ""
        val matcher = Pattern.compile(regex).matcher(text)
        return if (matcher.find()) matcher.group() else ""
    }
}
